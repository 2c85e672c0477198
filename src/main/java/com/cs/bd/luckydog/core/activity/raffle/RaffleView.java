/*
 * Runs a two-part scratch card: a main raffle grid and a bonus card, each covered by a
 * ScratchView. onCreate binds the views and keeps the bonus scratcher disabled until display fills
 * in the title, symbols and bonus from the Event and Raffle. display then gives both scratchers
 * one shared listener. Scratching either card locks the back key and the return button, and once
 * both report completion the data side's complete() is called through IRaffleDataFun. Statistics
 * are sent when the screen is shown, on the first scratch of each card, and on any back press made
 * before scratching starts.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.EventAward;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.Utils;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;
import com.cs.bd.luckydog.core.widget.ScratchView;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.activity.OnBackKeyListener;

public class RaffleView extends SimpleView implements IRaffleViewFun {

	private TopBar mTopBar;
	private LuckyFontTextView mTitleTxtView;
	private MainRaffleLayout mRaffleLayout;
	private BonusRaffleLayout mBonusRaffleLayout;

	ScratchView mMainScratchView;
	ScratchView mBonusScratchView;

	/**
	 * Set once and never cleared, so after the first scratch the back key stays consumed and the
	 * return button stays disabled.
	 */
	private boolean disabledBackKey;

	final void disableBackKey() {
		if (!this.disabledBackKey) {
			this.disabledBackKey = true;
			this.mTopBar.setReturnBtnEnable(false);
		}
	}

	@Override
	public void display(final Event event, final Raffle raffle) {
		EventAward firstAward = event.getFirstAward();
		String label = Utils.formatVal(firstAward);
		String title = getResContext().getString(R.string.luckydog_raffle_bonus_title_format, label);
		mTitleTxtView.set(title, firstAward.getValIcon(getResContext()));
		// Enabled only here, after its content is in place, so it cannot be scratched before the
		// award is known.
		mBonusScratchView.setEnabled(true);

		this.mRaffleLayout.setHitTitle(raffle.mHitDrawable);
		this.mRaffleLayout.placeSymbols(raffle.mImgSort);
		// The main scratcher is created by the layout rather than found in onCreate, so it exists
		// only after this call, and the listener is attached below.
		mMainScratchView = this.mRaffleLayout.placeScratchView();
		mBonusRaffleLayout.set(raffle.mBonus, raffle.mBonus.getValIcon(getResContext()));

		ScratchView.Listener sl = new ScratchView.Listener() {
			// These flags belong to this listener instance, so each card's first-scratch statistic
			// is sent once per display call.
			private boolean isLotteryStart;
			private boolean isBonusStart;

			@Override
			public void onComplete(ScratchView view) {
				view.setVisibility(View.INVISIBLE);
				// Both scratchers must be complete, so whichever finishes last triggers
				// complete(); each call also hides the view that just finished.
				if (mBonusScratchView.isCompleted() && mMainScratchView.isCompleted()) {
					mMainScratchView.setVisibility(View.INVISIBLE);
					mBonusScratchView.setVisibility(View.INVISIBLE);
					getEvent(IRaffleDataFun.class).complete();
				}
			}

			@Override
			public void onStartScratch(ScratchView view) {
				disableBackKey();
				if (view == mMainScratchView && !isLotteryStart) {
					isLotteryStart = true;
					// The final argument tells the cards apart: "1" for the main raffle and "2"
					// for the bonus.
					Statistics.uploadScratcherWipe(getResContext(), event.pickLottery().getTabCategory(), "1");
				} else if (view == mBonusScratchView && !isBonusStart) {
					isBonusStart = true;
					Statistics.uploadScratcherWipe(getResContext(), event.pickLottery().getTabCategory(), "2");
				}
			}
		};
		mBonusScratchView.setListener(sl);
		mMainScratchView.setListener(sl);

		// A new back-key listener is registered on each display call.
		getHost().addBackKeyListener(new OnBackKeyListener() {
			@Override
			public boolean onBackKey() {
				return onBackKeyPress();
			}
		});

		Statistics.uploadscratcherShow(getResContext(), event.pickLottery().getTabCategory());
	}

	/**
	 * Before any scratching, this records the back statistic and returns false so that the host
	 * handles the back key. After scratching starts, it returns true, which consumes the key.
	 */
	protected boolean onBackKeyPress() {
		if (!this.disabledBackKey) {
			Event event = getEvent(IRaffleDataFun.class).getLottery();
			Statistics.uploadScratcherBack(getResContext(), event.pickLottery().getTabCategory());
		}
		return this.disabledBackKey;
	}

	@Override
	public void onCreate(@Nullable Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_raffle);
		mTitleTxtView = (LuckyFontTextView) findViewById(R.id.luckyFontTextView_raffle_title);
		mRaffleLayout = (MainRaffleLayout) findViewById(R.id.layout_raffle_main);
		mBonusRaffleLayout = (BonusRaffleLayout) findViewById(R.id.layout_raffle_bonus);
		mBonusScratchView = (ScratchView) findViewById(R.id.scratchView_raffle_bonus);
		mBonusScratchView.setEnabled(false);
		this.mTopBar = (TopBar) findViewById(R.id.topBar);
		this.mTopBar.setReturnBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Event event = getEvent(IRaffleDataFun.class).getLottery();
				Statistics.uploadScratcherBack(getResContext(), event.pickLottery().getTabCategory());
				// The return button always finishes the host; it can no longer be clicked once
				// disableBackKey has run.
				getHost().finish();
			}
		});
	}
}
