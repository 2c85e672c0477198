/*
 * Requester listener that remembers whether a video has finished playing. The flag is set by the
 * final onAdVideoFinished or by setOnceVideoFinished and is never cleared here.
 */
package flow.frame.ad.requester;

public class VideoAdListener extends AdRequester.Listener {

    private volatile boolean mOnceVideoFinished;

    @Override
    public void onAdClosed(AdRequester requester) {
        super.onAdClosed(requester);
    }

    /*视频播放结束，记录下已播放完毕*/
    @Override
    public final void onAdVideoFinished(AdRequester requester) {
        super.onAdVideoFinished(requester);
        mOnceVideoFinished = true;
    }

    public boolean isOnceVideoFinished() {
        return mOnceVideoFinished;
    }

    public void setOnceVideoFinished() {
        mOnceVideoFinished = true;
    }
}
