/*
 * Client-side wrapper around a remote control service that lives in another package and is reached
 * through an Android binder. Each public call first gets the proxy through getService, which binds
 * on demand and sleeps one second before reading the field. The call is then passed on unchanged;
 * a missing proxy or a RemoteException gives 0, or null for getVersion. onServiceConnected stores
 * the proxy and then sends it this app's package name and SocketServer's second port. The volatile
 * bindingService flag stops bind from issuing a second bindService while one is pending, and
 * unbind resets both fields so later calls bind again.
 */
package com.garlelin.puremic.aidl.client.control.FlowUI;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.garlelin.puremic.IPmControlService;
import com.garlelin.puremic.aidl.client.server.SocketServer;
import com.garlelin.puremic.aidl.client.util.PuremicLog;
import com.garlelin.puremic.aidl.client.entity.Mp3ExtInfo;

public class ControlService {
    /**
     * True from the bindService request until onServiceConnected, onServiceDisconnected or unbind
     * clears it; bind checks it so bind requests do not stack up.
     */
    private volatile boolean bindingService = false;
    private Context context;
    /**
     * Null before the connection arrives and after a disconnect or unbind. It is volatile so a
     * value set in the connection callback is seen by the threads that read it in getService.
     */
    private volatile IPmControlService service;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            PuremicLog.log("flow ui control service onServiceConnected");
            // The proxy is stored before init and setTcpPort run, so another thread's getService
            // can return it before the remote side has the package name and port.
            ControlService.this.service = IPmControlService.Stub.asInterface(iBinder);
            ControlService.this.bindingService = false;
            try {
                // Sends the caller's package name first, then the TCP port from SocketServer's
                // getPort2; if init throws, setTcpPort is skipped and the exception is only
                // printed.
                ControlService.this.service.init(ControlService.this.context.getPackageName());
                ControlService.this.service.setTcpPort(SocketServer.getInstance().getPort2());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            PuremicLog.log("flow ui control service onServiceDisconnected");
            // With the proxy dropped, the next public call goes through bind again.
            ControlService.this.service = null;
            ControlService.this.bindingService = false;
        }
    };

    /**
     * The Context is kept for bindService, unbindService and the package name sent in init.
     */
    protected ControlService(Context context) {
        this.context = context;
    }

    // Binds on demand and waits briefly for the connection to come up.
    private IPmControlService getService() {
        // After the 1000 ms sleep the field is read again and may still be null if the connection
        // has not arrived, in which case callers return their default. ServiceConnection callbacks
        // arrive on the main thread, so a call made there cannot see the connection during its own
        // sleep and gets null that time.
        if (this.service == null) {
            bind();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return this.service;
        }
        return this.service;
    }

    protected void unbind() {
        // Clears service and bindingService so the next getService() call rebinds.
        this.context.unbindService(this.serviceConnection);
        this.service = null;
        this.bindingService = false;
    }

    protected void bind() {
        PuremicLog.log("flow ui startBindService, mBindingService:" + this.bindingService);
        // A pending bind is not repeated; the flag stays set until a connection callback or unbind
        // clears it.
        if (!this.bindingService) {
            this.bindingService = true;
            // The action combined with setPackage limits the match to the service in that one
            // package.
            Intent intent = new Intent("com.garlelin.puremic.service.PmControlService");
            intent.setPackage("com.garlelin.puremic");
            // BIND_AUTO_CREATE: the remote service is created if it is not already running.
            this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public int getCurrentPlayTime() {
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.getCurrentPlayTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Reached when no proxy was available or the remote call threw. A live service could also
        // return 0, so a caller sees the same value in both cases.
        return 0;
    }

    public int getMaxVolume(int type) {
        PuremicLog.log("flow ui control service getMaxVolume, type:" + type);
        // type is passed on unchanged and no range check is made here; the same holds for
        // getMinVolume, getVolume and setVolume.
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.getMaxVolume(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getMinVolume(int type) {
        PuremicLog.log("flow ui control service getMinVolume, type:" + type);
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.getMinVolume(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getPlayStatus() {
        PuremicLog.log("flow ui control service getPlayStatus");
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.getPlayStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // This fallback 0 is the same value FlowUIController names PLAY_STATUS_READY.
        return 0;
    }

    public int getScore() {
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.getScore();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getTotalTime() {
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.getTotalTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public String getVersion() {
        PuremicLog.log("flow ui control service getVersion");
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.getVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Unlike the int getters, this method falls back to null.
        return null;
    }

    public int getVocal() {
        PuremicLog.log("flow ui control service getVocal");
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.getVocal();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getVolume(int type) {
        PuremicLog.log("flow ui control service getVolume, type:" + type);
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.getVolume(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int pause() {
        PuremicLog.log("flow ui control service pause");
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int play() {
        PuremicLog.log("flow ui control service play");
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int playNext() {
        PuremicLog.log("flow ui control service playNext");
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.playNext();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * index is passed on as is and is logged under the name position.
     */
    public int playReservedSong(int index) {
        PuremicLog.log("flow ui control service playReservedSong, position:" + index);
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.playReservedSong(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int replay() {
        PuremicLog.log("flow ui control service replay");
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.replay();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int saveRecord() {
        PuremicLog.log("flow ui control service saveRecord");
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.saveRecord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int setMp3ExtInfo(Mp3ExtInfo mp3ExtInfo) {
        PuremicLog.log("flow ui control service setMp3ExtInfo");
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                // A null mp3ExtInfo is sent as an empty string, so the remote call always receives
                // a string and never null.
                String jsonString = "";
                if (mp3ExtInfo != null) {
                    jsonString = mp3ExtInfo.toJsonString();
                }
                return iPmControlService.setMp3ExtInfo(jsonString);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int setPlayerPosition(int x, int y, int width, int height) {
        // x and y are logged as left and top and passed on unchanged with width and height.
        PuremicLog.log("flow ui control service setPlayerPosition, left:" + x + ", top:" + y + ", width:" + width + ", height:" + height);
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.setPlayerPosition(x, y, width, height);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * time is a long passed on as is; no unit conversion happens here.
     */
    public int setPreLoadTime(long time) {
        PuremicLog.log("flow ui control service setPreLoadTime, time:" + time);
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.setPreLoadTime(time);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int setVocal(int vocal) {
        PuremicLog.log("flow ui control service setVocal, vocal:" + vocal);
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.setVocal(vocal);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int setVolume(int type, int vol) {
        PuremicLog.log("flow ui control service setVolume, type:" + type + ", value:" + vol);
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                return iPmControlService.setVolume(type, vol);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int stopPlayer() {
        PuremicLog.log("flow ui control service stopPlayer");
        IPmControlService iPmControlService = getService();
        if (iPmControlService != null) {
            try {
                int stopPlayer = iPmControlService.stopPlayer();
                // The unbind runs only after a successful stop. If stopPlayer throws, the binding
                // stays in place and 0 is returned.
                unbind();
                return stopPlayer;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
