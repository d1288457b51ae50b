/*
 * Receives callbacks from the native mirroring library loaded in the static block and routes them
 * to MainActivity and its static list of MirrorSession objects, matching sessions by clientId
 * against the callback handle. Video frames of type 0 and 1 are fed to a per-session
 * VideoDecoderThread that each type 1 frame replaces, while types 2 and 3 are turned into bitmaps
 * and posted to the UI thread. Audio formats 13 and 14 go through a native ALAC decoder whose
 * single handle, alac_handle, is shared by every client: a format 14 packet opens the decoder and
 * later format 13 packets decode through it. Play and pause notifications keep each session's sync
 * clock shifted by the time spent paused.
 */
package com.galmero.airmirror.airmirrorappdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.util.Log;

import com.selreto.airplaymirror.airplaymirrorappdemo.DemoLimitTask;
import com.selreto.airplaymirror.airplaymirrorappdemo.FrameInfo;
import com.selreto.airplaymirror.airplaymirrorappdemo.HidePreviewRunnable;
import com.selreto.airplaymirror.airplaymirrorappdemo.LoadingPlayRunnable;
import com.selreto.airplaymirror.airplaymirrorappdemo.MainActivity;
import com.selreto.airplaymirror.airplaymirrorappdemo.MirrorSession;
import com.selreto.airplaymirror.airplaymirrorappdemo.PlaybackErrorRunnable;
import com.selreto.airplaymirror.airplaymirrorappdemo.ShowPasscodeTask;
import com.selreto.airplaymirror.airplaymirrorappdemo.ShowPauseIconRunnable;
import com.selreto.airplaymirror.airplaymirrorappdemo.ShowPlayIconRunnable;
import com.selreto.airplaymirror.airplaymirrorappdemo.UpdateFrameRunnable;
import com.selreto.airplaymirror.airplaymirrorappdemo.VideoDecoderThread;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

public class GalmeroAirMirrorSDK {

    private MainActivity mainActivity = null;

    /**
     * Native ALAC decoder handle, with 0 meaning none is open; one field serves every client, so a
     * new format 14 packet or any codec 13/14 deinit replaces or closes the decoder for all of
     * them.
     */
    long alac_handle = 0;

    public GalmeroAirMirrorSDK(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void CBClientJoin(long handle, String deviceId, String deviceName)
    {
        Log.i("AirMirror", "Client " + deviceName + " Joined With ID " + deviceId);
        mainActivity.addClient(handle,deviceId,deviceName);
    }

    public void CBClientDrop(long handle)
    {
        mainActivity.removeClient(handle);
    }

    public void CBTrialLimitReached()
    {
        mainActivity.runOnUiThread(new DemoLimitTask(mainActivity));
    }

    /**
     * Width, height and codec are not used here; init and deinit both just reset the client's
     * video state.
     */
    public void CBInitVideo(long handle, int mirrorMode, int width, int height, int videoCodec)
    {
        MainActivity.resetClientVideo(handle);
    }

    public void CBInitAudio(long handle, int mirrorMode, int audioSamplerate, int audioCodec, int audioChannels, int audioBitdepth)
    {
        MainActivity.onClientEvent(handle,mirrorMode,audioSamplerate);
    }

    public void CBDeinitVideo(long handle, int mirrorMode, int videoCodec)
    {
        MainActivity.resetClientVideo(handle);
    }

    public void CBDeinitAudio(long handle, int mirrorMode, int audioCodec)
    {
        // Closes the shared decoder whichever client is ending, and zeroes the handle so later
        // packets see no decoder.
        if ((audioCodec == 13) || (audioCodec == 14) )
        {
            if (alac_handle != 0)
            {
                AlacDecClose(alac_handle);
                alac_handle = 0;
            }
        }

        MainActivity.onClientStop(handle,audioCodec);
    }

    public void CBReceiveVideo(long handle,int mirrorMode, int frameType, int frameFormat, int frameWidth, int frameHeight, ByteBuffer aData, int aDataLen, double decodeTimeSecs, double renderTimeSecs, double clockRef, long frameID)
    {
        // Linear scan for the session whose clientId equals handle; clientId 0 is skipped, so a
        // handle of 0 never matches, and the method returns after the first match.
        for (int i = 0; i < MainActivity.clients.size(); i++) {
            MirrorSession session = MainActivity.clients.get(i);
            if (session.clientId != 0 && session.clientId == handle) {
                boolean syncFlag = mirrorMode == 1;
                try {
                    session.syncFlag = syncFlag;
                    session.lastTimestamp = clockRef;
                    session.lastDecodeTime = decodeTimeSecs;

                    if ((frameType == 0) || (frameType == 1)) {
                        // A type 1 frame starts a new stream: any running decoder is stopped and
                        // replaced by one built from a copy of this frame's bytes.
                        if (frameType == 1) {
                            if (session.videoDecoder != null) {
                                session.videoDecoder.stopDecoding();
                                session.videoDecoder = null;
                            }

                            byte[] mFrame = new byte[aDataLen];
                            aData.get(mFrame);

                            boolean isMainScreen = mirrorMode == 1;
                            session.videoDecoder = new VideoDecoderThread(mainActivity, session.textureView, session, mFrame, frameWidth, frameHeight, isMainScreen);
                            session.videoDecoder.start();
                        }
                        // A type 0 frame that arrives before any type 1 frame finds no decoder, so
                        // it is acknowledged at once and dropped.
                        if (session.videoDecoder != null) {
                            session.videoDecoder.frameFormat = frameFormat;

                            FrameInfo frame = new FrameInfo();
                            frame.data = aData;
                            frame.frameId = frameID;
                            frame.timestamp = clockRef;
                            if (frameType == 1)
                                frame.newStream = true;
                            else
                                frame.newStream = false;
                            frame.decodeTime = decodeTimeSecs;
                            frame.rate = renderTimeSecs;
                            frame.size = aDataLen;
                            // Frames in mirrorMode 1 are queued as non-blocking; all other modes
                            // block.
                            if (mirrorMode == 1)
                                frame.nonBlocking = true;
                            else
                                frame.nonBlocking = false;

                            session.videoDecoder.queueFrame(frame);
                        }
                        else {
                            session.sdk.VideoFrameComplete(handle, frameID);
                        }
                    }

                    // Types 2 and 3 are still images: BitmapFactory returns null for bytes it
                    // cannot decode, and that null is still handed to the UI runnable. The frame
                    // is acknowledged immediately.
                    if ((frameType == 2) || (frameType ==3 )) {
                        byte[] mFrame = new byte[aDataLen];
                        aData.get(mFrame);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(mFrame, 0, mFrame.length);
                        mainActivity.runOnUiThread(new UpdateFrameRunnable(mainActivity,frameType, session,bitmap));
                        session.sdk.VideoFrameComplete(handle, frameID);
                    }
                    return;

                } catch (Exception e) {
                    // Any exception ends the call after this log line.
                    Log.v("imirror", "Video data Queue put error");
                    return;
                }
            }
        }
    }

    public void CBReceiveAudio(long handle,int mirrorMode, int audioFormat, ByteBuffer aData, int aDataLen, double decodeTimeSecs, double renderTimeSecs, long sessionId, byte[] album, byte[] artist, byte[] title)
    {
        // Each metadata field stays empty if its array is null or the UTF-8 conversion throws.
        String albumStr = "";
        String artistStr = "";
        String titleStr = "";

        // A null array leaves its own field empty.
        try {
            if (album != null) albumStr = new String(album, "UTF-8");
            if (artist != null) artistStr = new String(artist, "UTF-8");
            if (title != null) titleStr = new String(title, "UTF-8");
        } catch (Exception e)
        {
            Log.v("imirror","Exception");
        }

        // Formats other than 13 and 14 are handed to MainActivity undecoded, and no
        // acknowledgement is sent from this method.
        if ((audioFormat != 13) && (audioFormat != 14)) {
            mainActivity.onAudioFrame(handle,mirrorMode, audioFormat, aData, aDataLen, decodeTimeSecs, renderTimeSecs, sessionId);
        }
        else
        {
            if (audioFormat == 14)
            {
                // Format 14 data is passed to AlacDecInit to build a fresh decoder, closing any
                // open one first, then the packet is acknowledged and the client marked playing.
                if (alac_handle != 0)
                {
                    AlacDecClose(alac_handle);
                    alac_handle = 0;
                }
                alac_handle = AlacDecInit(aData, aDataLen);
                AudioFrameComplete(handle,sessionId);
                MainActivity.onClientPlaying(handle);
            }
            else
            {
                int channels = 0;
                int samplerate = 0;
                byte bytesOut[] = null;
                // Without an open decoder, format 13 packets are only acknowledged and produce no
                // sound; sample rate and channel count are read from the decoder on every packet.
                if (alac_handle != 0)
                {
                    samplerate = AlacDecGetSampleRate(alac_handle);
                    channels = AlacDecGetChannels(alac_handle);
                    bytesOut = AlacDecDecode(alac_handle,aData,aDataLen);
                    MainActivity.onDecodedAudio(mirrorMode == 1,handle,bytesOut, samplerate, channels, decodeTimeSecs, titleStr,artistStr,albumStr);
                }
                AudioFrameComplete(handle,sessionId);
            }
        }
    }

    public void CBVolumeLevel(long handle,float volume)
    {
        // Only the first session that has a device name, matches the handle and is selected
        // changes the volume.
        for (int i = 0; i < MainActivity.clients.size(); i++) {
            MirrorSession session = MainActivity.clients.get(i);
            if (session.deviceName != null && session.clientId == handle && session.selected) {
                AudioManager audioManager = (AudioManager) mainActivity.getSystemService(Context.AUDIO_SERVICE);
                // Scales by the stream maximum over 31, e.g. volume 15.5 with a maximum of 15
                // gives 15.5 * 15 / 31 = 7.5, cast to 7; flag 0 shows no system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (volume * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 31.0f), 0);
                return;
            }
        }
    }

    public float CBGetVolumeLevel(long handle)
    {
        for (int i = 0; i < MainActivity.clients.size(); i++) {
            MirrorSession session = MainActivity.clients.get(i);
            if (session.deviceName != null && session.clientId == handle && session.selected) {
                AudioManager audioManager = (AudioManager) mainActivity.getSystemService(Context.AUDIO_SERVICE);
                // Integer arithmetic before the float return: stream volume 7 of maximum 15 gives
                // 210 / 15 = 14.
                return 30 * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
        }
        // 1.0 is returned when no selected session matches.
        return 1.0f;
    }

    public void CBPasswordRequested(long handle,String message)
    {
        for (int i = 0; i < MainActivity.clients.size(); i++) {
            MirrorSession session = MainActivity.clients.get(i);
            if (session.clientId != 0 && session.clientId == handle) {
                // nextInt(80001) yields 0 to 80000, so the passcode ranges from 10000 to 90000
                // inclusive and always has five digits.
                int min = 10000;
                int max = 90000;
                int password = new SecureRandom().nextInt(max - min + 1) + min;

                String deviceName = session.deviceName;
                mainActivity.runOnUiThread(new ShowPasscodeTask(mainActivity,message, deviceName,password));
                // Goes through mainActivity.sdk rather than this instance; the loop does not stop,
                // so each matching session gets its own random passcode shown and set.
                mainActivity.sdk.SetPassword(handle,String.valueOf(password));
            }
        }
    }

    public void CBNotify(long handle,int aNotification)
    {
        // To Preview
        if ((aNotification == 2) || (aNotification == 3) || (aNotification == 4) || (aNotification == 1)) {
            // UI updates: 4 marks the stream inactive and hides the preview, 3 shows the pause
            // icon, 2 the play icon, and 1 marks it active and shows loading.
            for (int i = 0; i < MainActivity.clients.size(); i++) {
                MirrorSession session = MainActivity.clients.get(i);
                if (session.clientId != 0 && session.clientId == handle) {
                    if (aNotification == 4) {
                        session.streamActive = false;
                        mainActivity.runOnUiThread(new HidePreviewRunnable(mainActivity, session));
                    }
                    if (aNotification == 3) {
                        mainActivity.runOnUiThread(new ShowPauseIconRunnable(mainActivity,session));
                    }
                    if (aNotification == 2) {
                        mainActivity.runOnUiThread(new ShowPlayIconRunnable(mainActivity,session));
                    }
                    if (aNotification == 1) {
                        session.streamActive = true;
                        mainActivity.runOnUiThread(new LoadingPlayRunnable(mainActivity,session));
                    }
                }
            }
        }

        // A second pass keeps pause bookkeeping and error reporting; it runs for every
        // notification, including 13, which the first pass ignores.
        for (int i =0;i < MainActivity.clients.size(); i++)
        {
            MirrorSession session = MainActivity.clients.get(i);

            if (session.clientId != 0 && session.clientId == handle) {
                if (aNotification == 2) {
                    if (session.pendingSync)
                    {
                        // shift the sync clock forward by the time spent paused
                        long t1 = session.syncClock.get();
                        // Compare-and-set retry adds the paused span to the clock: clock 1000,
                        // paused at 5000, resumed at 8000 gives 8000 + 1000 - 5000 = 4000. A
                        // resume with no pending pause leaves the clock unchanged.
                        while (!session.syncClock.compareAndSet(t1, System.currentTimeMillis() + t1 - session.syncStart))
                            t1 = session.syncClock.get();
                        session.pendingSync = false;
                    }
                }
                else if (aNotification == 3) {
                    // pause time
                    session.pendingSync = true;
                    // A second pause before a resume overwrites syncStart, so only the latest
                    // pause span is added.
                    session.syncStart = System.currentTimeMillis();
                }
                else if (aNotification == 13)
                {
                    session.activity.runOnUiThread(new PlaybackErrorRunnable(session));
                }
            }
        }
    }

    public double CBGetCurrentPlaybackTime(long handle)
    {
        // Playback position is read from MainActivity's per-client state.
        return MainActivity.getClientProgress(handle);
    }

    /**
     * Native methods bound to the library loaded in the static block, which runs when the class is
     * initialized and therefore before any of them can be called.
     */
    public native int Init(String aDeviceName,String aModelName,String aModelNumber,int aPortBase,int aQuality);
    public native int Close();

    public native int SetPasswordType(int type);
    public native int SetPassword(long handle,String message);
    public native int SetYouTubeBandwidth(int num);

    public native int ChangeServerName(String aName);
    public native int SetMirroringQuality(int aNumPixels);

    public native byte[] GetBLEAdvertiseData(String aHint);

    public native int RemoveClient(long handle);

    /**
     * Acknowledge a handled frame to the native side; the audio callback passes its sessionId as
     * the frameId.
     */
    public native int VideoFrameComplete(long handle,long frameId);
    public native int AudioFrameComplete(long handle,long frameId);

    public native int StopBroadcast();
    public native int ResumeBroadcast();

    /**
     * ALAC decoder lifecycle: AlacDecInit returns a handle that callers treat as absent when 0,
     * the getters and AlacDecDecode use it, and AlacDecClose releases it.
     */
    public native long AlacDecInit(ByteBuffer buf, int length);
    public native int AlacDecGetChannels(long handle);
    public native int AlacDecGetSampleRate(long handle);
    public native byte[] AlacDecDecode(long handle,ByteBuffer inBuf,int length);
    public native int AlacDecClose(long handle);

    static{
        System.loadLibrary("GalmeroAirMirorJniDemoLib");
    }
}
