package listener;

/** A channel row was focused (both flags false), clicked or long-pressed. */
public interface OnChannelSelectListener {
    void onChannel(Object item, Integer index, Boolean isClick, Boolean isLongClick);
}
