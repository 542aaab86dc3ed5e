// Stand-in for the Zebra EMDK device SDK, used where the device (and its SDK) is absent; not the real SDK.
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Scanner {

    public enum TriggerType { HARD, SOFT_ONCE, SOFT_ALWAYS }

    public interface DataListener {
        void onData(ScanDataCollection c);
    }

    public interface StatusListener {
        void onStatus(StatusData s);
    }

    private static final String FRIENDLY_NAME = "2D Barcode Imager";

    /** Enabled, not yet released scanners; pressTrigger acts on the armed ones. */
    private static final List<Scanner> LIVE = new ArrayList<>();

    public TriggerType triggerType = TriggerType.HARD;

    private final List<DataListener> dataListeners = new CopyOnWriteArrayList<>();
    private final List<StatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private ScannerConfig config = new ScannerConfig();
    private volatile boolean enabled;
    private volatile boolean armed;
    private volatile boolean released;

    Scanner() {
    }

    public void addDataListener(DataListener l) {
        if (l != null) {
            dataListeners.add(l);
        }
    }

    public void addStatusListener(StatusListener l) {
        if (l != null) {
            statusListeners.add(l);
        }
    }

    public void enable() throws ScannerException {
        if (released) {
            throw new ScannerException("Scanner has been released");
        }
        enabled = true;
        synchronized (LIVE) {
            if (!LIVE.contains(this)) {
                LIVE.add(this);
            }
        }
        report(StatusData.ScannerStates.IDLE);
    }

    public void read() throws ScannerException {
        if (released || !enabled) {
            throw new ScannerException("Scanner is not enabled");
        }
        armed = true;
        report(StatusData.ScannerStates.WAITING);
    }

    public void release() throws ScannerException {
        enabled = false;
        armed = false;
        released = true;
        synchronized (LIVE) {
            LIVE.remove(this);
        }
        dataListeners.clear();
        statusListeners.clear();
    }

    public ScannerConfig getConfig() throws ScannerException {
        if (released) {
            throw new ScannerException("Scanner has been released");
        }
        return config;
    }

    public void setConfig(ScannerConfig config) throws ScannerException {
        if (released) {
            throw new ScannerException("Scanner has been released");
        }
        this.config = config;
    }

    /**
     * Stands for the hardware trigger: every enabled scanner armed by read() reports SCANNING,
     * then delivers {@code barcode} (or reports ERROR when it is null/empty), then disarms and
     * reports IDLE.
     */
    public static void pressTrigger(String barcode) {
        List<Scanner> live;
        synchronized (LIVE) {
            live = new ArrayList<>(LIVE);
        }
        for (Scanner s : live) {
            if (s.enabled && s.armed) {
                s.fire(barcode);
            }
        }
    }

    private void fire(String barcode) {
        report(StatusData.ScannerStates.SCANNING);
        if (barcode != null && !barcode.isEmpty()) {
            ArrayList<ScanDataCollection.ScanData> data = new ArrayList<>();
            data.add(new ScanDataCollection.ScanData(barcode));
            ScanDataCollection collection = new ScanDataCollection(ScannerResults.SUCCESS, data);
            for (DataListener l : dataListeners) {
                l.onData(collection);
            }
        } else {
            report(StatusData.ScannerStates.ERROR);
        }
        armed = false;
        if (enabled) {
            report(StatusData.ScannerStates.IDLE);
        }
    }

    /**
     * Status and data listeners run synchronously on the calling thread here, whereas Zebra's EMDK
     * delivers onStatus and onData on a background thread.
     */
    private void report(StatusData.ScannerStates state) {
        StatusData status = new StatusData(state, FRIENDLY_NAME);
        for (StatusListener l : statusListeners) {
            l.onStatus(status);
        }
    }
}
