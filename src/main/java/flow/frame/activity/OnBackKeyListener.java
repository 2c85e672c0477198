package flow.frame.activity;

public interface OnBackKeyListener {
    /**
     * @return true when the back key is handled and the Activity must not go back
     */
    boolean onBackKey();
}
