// Stand-in for the Lelink casting SDK (not served): what the cast device reports (see LelinkSourceSDK).
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onStart();

    void onPositionUpdate(long duration, long position);

    void onCompletion();

    void onStop();
}
