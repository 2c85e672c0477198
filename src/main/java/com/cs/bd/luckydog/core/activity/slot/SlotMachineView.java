/*
 * Animates three slot reels, each a RecyclerView, with a two-state machine (idle and running) kept
 * in StateCtrl. start forwards to the current state, and only IdleState acts on it: it moves to
 * RunningState, carrying the caller's data and the hit images. RunningState works out a target
 * position per reel from the hit images and scrolls all reels after a delay. When the last reel
 * stops, it returns to idle and passes the caller's data to onCompleted. Because RunningState does
 * not override start, a start during a spin does nothing.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.annotation.StringDef;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.db.earn.Slot;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.DataUtil;
import flow.frame.util.StateCtrl;
import flow.frame.util.callback.Callback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlotMachineView extends LinearLayout {

	private static final String TAG = "SlotMachine";

	@Retention(RetentionPolicy.SOURCE)
	@StringDef({StateMark.IDLE, StateMark.RUNNING})
	public @interface StateMark {

		String IDLE = "idle";
		String RUNNING = "running";
	}

	/**
	 * Delay in milliseconds between entering the running state and the reels starting to scroll.
	 */
	private static final long SLOT_SCROLL_TIME = 800;
	private static final int SLOT_COLS = 3;
	/**
	 * No-op default, so mListener is never null before setListener is called.
	 */
	private static final Listener EMPTY_LISTENER = new Listener() {

		@Override
		public void onIdle() {

		}

		@Override
		public void onStartRunning() {

		}

		@Override
		public void onCompleted(Object userData) {

		}
	};

	private RecyclerView[] mScrolls = new RecyclerView[SLOT_COLS];

	private AutoScrollAdapter[] mAdapter = new AutoScrollAdapter[SLOT_COLS];

	@NonNull
	Listener mListener = EMPTY_LISTENER;

	/**
	 * Gives each state this view as mTarget. States depend on it in onStart and moveTo.
	 */
	private final StateCtrl<AbsState> mCtrl = new StateCtrl<>(new Callback<AbsState>() {
		@Override
		public void onCall(AbsState state) {
			state.setup(SlotMachineView.this);
			LogUtils.d(TAG, "onCall: 初始化状态：", state.getMark());
		}
	});
	/**
	 * On the first spin, targets are computed from the hit index alone. After that, each target
	 * builds on the previous one.
	 */
	private boolean mIsFirstRun = true;

	public SlotMachineView(Context context) {
		this(context, null);
	}

	public SlotMachineView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlotMachineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflated without a parent, then added as this layout's single child.
		View root = inflate(getContext(), R.layout.layout_slot_machine, null);
		mScrolls[0] = root.findViewById(R.id.rv_scroll1);
		mScrolls[1] = root.findViewById(R.id.rv_scroll2);
		mScrolls[2] = root.findViewById(R.id.rv_scroll3);
		initRecycleView();
		addView(root);
		mCtrl.start(IdleState.class, null);
	}

	final AbsState getCurrent() {
		return mCtrl.getCurrent();
	}

	private void initRecycleView() {
		for (int i = 0; i < mScrolls.length; i++) {
			ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(getContext());
			manger.setSpeedSlow();
			mScrolls[i].setLayoutManager(manger);
		}

		// Each reel gets its own shuffled copy of Slot.SLOT_IMGS, so the reels show different
		// orders. RunningState looks up hit images in these lists.
		for (int i = 0; i < mAdapter.length; i++) {
			List<Integer> datas = new ArrayList<>();
			for (int j = 0; j < Slot.SLOT_IMGS.length; j++) {
				datas.add(Slot.SLOT_IMGS[j]);
			}
			Collections.shuffle(datas);
			mAdapter[i] = new AutoScrollAdapter(getContext(), datas);
			mScrolls[i].setAdapter(mAdapter[i]);
		}
	}

	public boolean isRunning() {
		// Compares against the literal that equals StateMark.RUNNING.
		return getCurrent().getMark().equals("running");
	}

	public void setListener(@NonNull Listener listener) {
		mListener = listener;
	}

	public void start(RaffleResp resp) {
		// The hit images come from the first award's picked slot and should hold one entry per
		// reel.
		start(resp, resp.getFirstAward().pickSlot().getHitImgs());
	}

	public void start(Object data, @Size(SLOT_COLS) int[] award) {
		// Only the idle state responds; the running state inherits the empty base start.
		getCurrent().start(data, award);
	}

	/**
	 * Base state. Its tag doubles as the mark used by map and isRunning, and mTarget is set
	 * through setup.
	 */
	public static class AbsState extends StateCtrl.State {

		final String mStateMark;
		protected final String mTag;
		SlotMachineView mTarget;

		public AbsState(String tag) {
			mTag = SlotMachineView.TAG + '_' + tag;
			mStateMark = tag;
		}

		String getMark() {
			return mStateMark;
		}

		@Override
		public void onStart(@Nullable Object data) {
			super.onStart(data);
			LogUtils.d(mTag, "onStart: 进入状态：" + mStateMark);
		}

		@Override
		public void onStop() {
			super.onStop();
			LogUtils.d(mTag, "onStop: 停止状态：" + mStateMark);
		}

		/**
		 * Converts a mark into a state class. Any name other than the two marks throws.
		 */
		Class<? extends AbsState> map(@StateMark String name) {
			Class<? extends AbsState> state;
			switch (name) {
				case StateMark.IDLE:
					state = IdleState.class;
					break;
				case StateMark.RUNNING:
					state = RunningState.class;
					break;
				default:
					throw new IllegalStateException();
			}

			return state;
		}

		void moveTo(@StateMark String name) {
			moveTo(name, null);
		}

		void moveTo(@StateMark String name, @Nullable Object data) {
			mTarget.mCtrl.moveTo(map(name), data);
		}

		void setup(SlotMachineView slotMachineView) {
			mTarget = slotMachineView;
		}

		/**
		 * No-op by default, so states that do not override it ignore start requests.
		 */
		void start(Object data, int[] awards) {

		}
	}

	public static class IdleState extends AbsState {

		public IdleState() {
			super(StateMark.IDLE);
		}

		@Override
		public void onStart(@Nullable Object data) {
			super.onStart(data);
			mTarget.mListener.onIdle();
		}

		@Override
		void start(Object data, @Size(SLOT_COLS) int[] awards) {
			super.start(data, awards);
			// Packs the caller's data with the hit images. RunningState.onStart unpacks them from
			// the Pair.
			moveTo(StateMark.RUNNING, Pair.create(data, awards));
		}
	}

	public static class RunningState extends AbsState {

		// 每个滚动条需要滚动到的目标位置
		int[] mSmoothedPosition = new int[SLOT_COLS];

		// 记录上次每个滚动条的初始位置
		private int[] mLastSmoothPosition = new int[SLOT_COLS];

		// 每个滚动条需要跳转到目标位置所必须跳动的格子数
		private int[] mSmoothMust = new int[SLOT_COLS];

		public RunningState() {
			super(StateMark.RUNNING);
		}

		@Override
		public void onStart(@Nullable final Object data) {
			super.onStart(data);
			// The cast relies on IdleState.start being the way into this state.
			final Pair<Object, int[]> pair = (Pair<Object, int[]>) data;
			mTarget.mListener.onStartRunning();
			int[] hitDrawables = pair.second;
			for (int i = 0; i < hitDrawables.length; i++) {
				// 计算出最终的位置，与上一次的初始位置对比，计算出必须跳动的格子数
				int temp = DataUtil.indexOf(mTarget.mAdapter[i].getSlots().toArray(), hitDrawables[i]);
				LogUtils.i(mTag, "slot machine hitDrawable value:" + temp);
				if (!mTarget.mIsFirstRun) {
					// Number of forward steps from the last hit index to the new one, wrapping
					// around the list. With 8 images, last 6 and new 2 give 2 - 6 + 8 = 4.
					mSmoothMust[i] =
							temp - mLastSmoothPosition[i] >= 0 ? temp - mLastSmoothPosition[i] : temp - mLastSmoothPosition[i] + Slot
									.SLOT_IMGS.length;
					// Adds 7 full laps plus the forward steps to the previous target, plus 3·i
					// extra laps, so later reels travel further. With 8 images, reel 2 adds 56 +
					// steps + 48.
					mSmoothedPosition[i] =
							mSmoothedPosition[i] + Slot.SLOT_IMGS.length * 7 + mSmoothMust[i] + Slot.SLOT_IMGS.length * SLOT_COLS * i;
				} else {
					// First spin: with 8 images, hit index 3 on reel 1 gives 56 + 3 - 1 + 24 = 82.
					mSmoothedPosition[i] = Slot.SLOT_IMGS.length * 7 + temp - 1 + Slot.SLOT_IMGS.length * SLOT_COLS * i;
				}
				mLastSmoothPosition[i] = temp;
			}

			final RecyclerView[] views = mTarget.mScrolls;
			// The last reel has the largest offset, and its settling marks the end of the spin.
			// Old listeners are cleared so that an earlier spin's listener cannot fire again.
			views[views.length - 1].clearOnScrollListeners();
			views[views.length - 1].addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					// Once the last reel is idle, the machine moves back to idle, which calls
					// onIdle, then gives the caller's data to onCompleted. The listener removes
					// itself so this happens once per spin.
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						mTarget.getCurrent().moveTo(StateMark.IDLE);
						mTarget.mListener.onCompleted(pair.first);
						views[views.length - 1].removeOnScrollListener(this);
					}
				}
			});
			views[0].postDelayed(new Runnable() {
								 @Override
								 public void run() {
									 for (int i = 0; i < views.length; i++) {
										 views[i].smoothScrollToPosition(mSmoothedPosition[i]);
									 }
								 }
							 }, SLOT_SCROLL_TIME

			);
			// Later spins accumulate from mSmoothedPosition and mLastSmoothPosition.
			mTarget.mIsFirstRun = false;
		}
	}

	public interface Listener {

		void onIdle();

		void onStartRunning();

		void onCompleted(Object userData);
	}
}
