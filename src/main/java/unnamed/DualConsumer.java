/*
 * Forwards one load event to the listener passed into accept, using the relay's window index and
 * period id together with the stored load info and load data. Kind 0 reports the load as started,
 * and any other kind reports it as finished.
 */
package unnamed;

public final class DualConsumer
implements SubscriberProvider {
    public final int kind;
    public final SourceEventRelay first;
    public final LoadInfo second;
    public final LoadData third;

    public DualConsumer(SourceEventRelay relay, LoadInfo loadInfo, LoadData loadData, int kind) {
        this.kind = kind;
        this.first = relay;
        this.second = loadInfo;
        this.third = loadData;
    }

    @Override
    public final void accept(Object object) {
        int kind = this.kind;
        LoadData loadData = this.third;
        LoadInfo loadInfo = this.second;
        SourceEventRelay relay = this.first;
        SourceEventListener listener = (SourceEventListener)object;
        switch (kind) {
            default: {
                listener.onLoadFinished(relay.windowIndex, relay.periodId, loadInfo, loadData);
                break;
            }
            case 0: {
                listener.onLoadStarted(relay.windowIndex, relay.periodId, loadInfo, loadData);
            }
        }
    }
}
