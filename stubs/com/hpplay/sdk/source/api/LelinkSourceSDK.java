// Stand-in for the Lelink casting SDK (not served). No real devices or network:
// - getInstance(): the one SDK object.
// - getDevices(): the "found" cast devices: one stand-in device on this machine.
// - setPlayListener(ILelinkPlayerListener): gets onStart when startPlayMedia is called, and what
//   updatePosition / stopPlay report.
// - startPlayMedia(LelinkPlayerInfo): keeps the info (getLastPlayed()), position = its startPosition.
// - updatePosition(duration, position) (seconds): what a playing device would report; reaching the
//   duration also gives onCompletion. getPosition() reads the last position.
// - stopPlay(): onStop.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final List<LelinkServiceInfo> devices = new ArrayList<>();
    private ILelinkPlayerListener playListener;
    private LelinkPlayerInfo lastPlayed;
    private long position;

    private LelinkSourceSDK() {
        devices.add(new LelinkServiceInfo("客厅电视", "127.0.0.1"));
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public List<LelinkServiceInfo> getDevices() {
        return devices;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playListener = listener;
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
        lastPlayed = info;
        position = info.getStartPosition();
        if (playListener != null) playListener.onStart();
    }

    public LelinkPlayerInfo getLastPlayed() {
        return lastPlayed;
    }

    public long getPosition() {
        return position;
    }

    public void updatePosition(long duration, long position) {
        this.position = position;
        if (playListener == null) return;
        playListener.onPositionUpdate(duration, position);
        if (position >= duration) playListener.onCompletion();
    }

    public void stopPlay() {
        if (playListener != null) playListener.onStop();
    }
}
