package flow.frame.ad.requester;

/**
 * 广告加载器状态机状态：空闲状态
 * <p>
 * prepare 时进入 {@link LoadingState} 开始加载
 */
public class IdleState extends AdState {

    @Override
    String getState() {
        return "IDLE";
    }

    @Override
    boolean prepare() {
        super.prepare();
        moveTo(LoadingState.class);
        return true;
    }
}
