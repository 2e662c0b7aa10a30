/*
 * Turns scale-related broadcast intents into callbacks on one listener, for the devices registered
 * with it by MAC address. Devices enter a map through the constructor and addDevice, and the
 * current user is held so that a successful registration can stamp the scale-assigned index onto
 * it. onReceive ignores intents while the map is empty or the user is null. Otherwise it branches
 * on the action, reads the device address and a result extra, and looks the device up. When a
 * listener is set and the address is known, it reports success or failure as a numeric event code
 * or calls a typed method.
 */
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

import java.util.HashMap;
import java.util.Map;

import log.Logger;
import listener.ScaleCallback;
import listener.ScaleUserCallback;
import listener.WspScaleCallback;

public class ScaleEventReceiver extends BroadcastReceiver {

    /**
     * Registered devices keyed by their MAC. An incoming intent's address extra must match a key
     * exactly, or its event is dropped without a callback.
     */
    private Map<String, QNBleDevice> deviceMap;

    /**
     * User shared with registration results. A successful register sets its index in place, and a
     * null user makes onReceive ignore every intent.
     */
    private QNUser user;
    /**
     * Listener for all events. It may be null, in which case results are only logged. Its runtime
     * type decides which extra typed methods are reached.
     */
    private ScaleCallback callback;

    /**
     * The device and user are marked non-null, but the device is still checked. A null device
     * leaves the map empty, so onReceive logs and returns until addDevice supplies one.
     */
    public ScaleEventReceiver(@NonNull QNBleDevice device, @NonNull QNUser user, ScaleCallback callback) {
        deviceMap = new HashMap<>();
        if (device != null) {
            deviceMap.put(device.getMac(), device);
        }
        this.user = user;
        this.callback = callback;
    }

    /**
     * Adds or replaces a device under its MAC. A second device with the same MAC overwrites the
     * first, and null is ignored.
     */
    public void addDevice(QNBleDevice device) {
        if (device != null) {
            deviceMap.put(device.getMac(), device);
        }
    }

    /**
     * Replaces the user that later register results update. Passing null makes onReceive stop
     * handling intents.
     */
    public void setUser(QNUser user) {
        this.user = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Both guards run before the action switch. With no device or no user, even actions
            // that never touch the user, such as the SN result, are dropped.
            if (deviceMap.isEmpty()) {
                Logger.error("ScaleEventReceiver", "当前绑定的设备为null");
                return;
            }
            if (user == null) {
                Logger.error("ScaleEventReceiver", "当前绑定的用户为null");
                return;
            }

            // Each case reads the device address extra and maps the outcome to an event code. A
            // null listener or an address not in the map skips the callback, but most cases still
            // log.
            switch (intent.getAction()) {
                case "com.dravanex.scale.constant.BROADCAST_VA_USER_DELETE_DATA":
                // Two actions share one handler. A custom delete result whose isSuccess is true
                // gives event 8; otherwise it gives event 9.
                case "com.dravanex.scale.constant.BROADCAST_GET_USER_DEFINED_DELETE_DATA": {
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    UserDefinedDeleteResult userDefinedDeleteResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_DEFINED_DELETE_DATA");
                    // A missing result object returns from onReceive before any callback. The
                    // boolean cases below behave differently: their missing extras read as false
                    // and still produce a failure event.
                    if (userDefinedDeleteResult == null) {
                        Logger.error("ScaleEventReceiver", "用户管理秤自定义删除用户结果: UserDefinedDeleteResult 对象为null");
                        return;
                    }
                    if (callback != null && deviceMap.get(macAddress) != null) {
                        if (userDefinedDeleteResult.isSuccess()) {
                            callback.onScaleEvent(deviceMap.get(macAddress), 8);
                        } else {
                            callback.onScaleEvent(deviceMap.get(macAddress), 9);
                        }
                    }
                    Logger.info("ScaleEventReceiver", "用户管理秤自定义删除用户结果: " + userDefinedDeleteResult.isSuccess());
                    break;
                }
                // This delete result carries an int rather than a flag. Only a result of 1 counts
                // as success (event 8); any other value, such as 0 or 2, gives event 9.
                case "com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA": {
                    //wsp
                    UserDeleteResult userDeleteResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_DELETE_DATA");
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    if (userDeleteResult == null) {
                        Logger.error("ScaleEventReceiver", "WSP秤删除用户结果: UserDeleteResult 对象为null");
                        return;
                    }
                    if (callback != null && deviceMap.get(macAddress) != null) {
                        if (userDeleteResult.getResult() == 1) {
                            callback.onScaleEvent(deviceMap.get(macAddress), 8);
                        } else {
                            callback.onScaleEvent(deviceMap.get(macAddress), 9);
                        }
                    }
                    Logger.info("ScaleEventReceiver", "WSP秤删除用户结果: " + userDeleteResult.getResult());
                    break;
                }
                // Register results report event 4 on success and 5 on failure. On success they
                // also hand the updated user to a typed callback.
                case "com.dravanex.scale.constant.BROADCAST_VA_USER_REGISTER_DATA":
                case "com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA": {
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    UserRegisterResult userRegisterResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA");
                    if (userRegisterResult == null) {
                        Logger.info("ScaleEventReceiver", "用户管理秤注册用户结果: userRegisterResult对象为null");
                        return;
                    }
                    if (callback != null && deviceMap.get(macAddress) != null) {
                        if (userRegisterResult.isSuccess()) {
                            callback.onScaleEvent(deviceMap.get(macAddress), 4);
                        } else {
                            callback.onScaleEvent(deviceMap.get(macAddress), 5);
                        }
                        // The WSP listener type is tested first, so a listener implementing both
                        // interfaces receives only onWspRegisterUserComplete. A listener of
                        // neither type gets just the event code.
                        if (callback instanceof WspScaleCallback) {
                            if (userRegisterResult.isSuccess() && deviceMap!=null && user!=null) {
                                // The index is written into the shared user before the callback,
                                // so the listener sees the scale-assigned slot. For example, a
                                // result index of 3 leaves the held user with index 3 for later
                                // intents too.
                                user.setIndex(userRegisterResult.getIndex());
                                ((WspScaleCallback) callback).onWspRegisterUserComplete(deviceMap.get(macAddress), user);
                            }
                        } else if (callback instanceof ScaleUserCallback) {
                            if (userRegisterResult.isSuccess() && deviceMap!=null && user!=null) {
                                user.setIndex(userRegisterResult.getIndex());
                                ((ScaleUserCallback) callback).onRegisterUserComplete(deviceMap.get(macAddress), user);
                            }
                        }
                    }
                    Logger.info("ScaleEventReceiver", "用户管理秤注册用户结果: " + userRegisterResult.isSuccess());
                    break;
                }

                // Visit results follow the same int rule as the delete result: 1 gives event 6,
                // and anything else gives event 7.
                case "com.dravanex.scale.constant.BROADCAST_VA_USER_VISIT_DATA":
                case "com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA": {
                    UserVisitResult userVisitResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_VISIT_DATA");
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    if (userVisitResult == null) {
                        Logger.error("ScaleEventReceiver", "用户管理秤访问用户结果: userVisitResult 对象为null");
                        return;
                    }
                    if (callback != null && deviceMap.get(macAddress) != null) {
                        if (userVisitResult.getResult() == 1) {
                            callback.onScaleEvent(deviceMap.get(macAddress), 6);
                        } else {
                            callback.onScaleEvent(deviceMap.get(macAddress), 7);
                        }
                    }
                    Logger.info("ScaleEventReceiver", "用户管理秤用户访问结果: " + userVisitResult.getResult());
                    break;
                }

                // Connection-state broadcasts act only on states 20, 21 and 22, which the logs tie
                // to WIFI setup in progress, failed and succeeded. These map to events 1, 3 and 2
                // respectively, not in numeric order.
                case "com.dravanex.ble.BROADCAST_CONNECTION_STATE": {
                    // A missing state extra reads as 0, which matches no case, so nothing is
                    // reported or logged.
                    int state = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    switch (state) {
                        case 20:
                            if (callback != null && deviceMap.get(macAddress) != null) {
                                callback.onScaleEvent(deviceMap.get(macAddress), 1);
                            }
                            Logger.info("ScaleEventReceiver", "蓝牙秤正在设置WIFI");
                            break;
                        case 21:
                            if (callback != null && deviceMap.get(macAddress) != null) {
                                callback.onScaleEvent(deviceMap.get(macAddress), 3);
                            }
                            Logger.info("ScaleEventReceiver", "蓝牙秤设置WIFI失败");
                            break;
                        case 22: {
                            if (callback != null && deviceMap.get(macAddress) != null) {
                                callback.onScaleEvent(deviceMap.get(macAddress), 2);
                            }
                            Logger.info("ScaleEventReceiver", "蓝牙秤设置WIFI成功");
                            break;
                        }
                    }
                    break;
                }

                // The sync flag is read only when a listener and a matching device exist. True
                // gives event 10; false or a missing extra gives 11. Nothing is logged here.
                case "com.dravanex.scale.constant.BROADCAST_ON_SYNC_USER_INFO_COMPLETE": {
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    if (callback != null && deviceMap.get(macAddress) != null) {
                        boolean isSyncResult = intent.getBooleanExtra("com.dravanex.scale.constant.EXTRA_ON_SYNC_USER_RESULT", false);
                        if (isSyncResult) {
                            callback.onScaleEvent(deviceMap.get(macAddress), 10);
                        } else {
                            callback.onScaleEvent(deviceMap.get(macAddress), 11);
                        }
                    }
                    break;
                }
                // User scale config results give event 14 on true, and 15 on false or a missing
                // extra.
                case "com.dravanex.scale.constant.BROADCAST_SET_USER_SCALE_CONFIG_RESULT": {
                    boolean isSetConfig = intent.getBooleanExtra("com.dravanex.scale.constant.EXTRA_SET_USER_SCALE_CONFIG_RESULT", false);
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    if (callback != null && deviceMap.get(macAddress) != null) {
                        if (isSetConfig) {
                            callback.onScaleEvent(deviceMap.get(macAddress), 14);
                        } else {
                            callback.onScaleEvent(deviceMap.get(macAddress), 15);
                        }
                    }
                    break;
                }

                // Fat measurement setting results reuse events 14 and 15, so the listener cannot
                // tell them apart from the config result by code alone.
                case "com.dravanex.scale.constant.BROADCAST_SET_NORMAL_SCALE_MEASURE_FAT_RESULT": {
                    //设置体脂测量结果
                    boolean isSetConfig = intent.getBooleanExtra("com.dravanex.scale.constant.EXTRA_SET_NORMAL_SCALE_MEASURE_FAT_RESULT", false);
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    if (callback != null && deviceMap.get(macAddress) != null) {
                        if (isSetConfig) {
                            callback.onScaleEvent(deviceMap.get(macAddress), 14);
                        } else {
                            callback.onScaleEvent(deviceMap.get(macAddress), 15);
                        }
                    }
                    break;
                }

                // The serial number is forwarded as read and may be null when the extra is absent.
                // Only a WspScaleCallback receives it; other listener types get no callback,
                // though the value is still logged.
                case "com.dravanex.scale.constant.BROADCAST_GET_WSP_BOW_SN":
                {
                    //获取wsp的SN
                    String sn = intent.getStringExtra("com.dravanex.scale.constant.EXTRA_GET_WSP_BOW_SN");
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    if (callback != null && deviceMap.get(macAddress) != null) {
                        if (callback instanceof WspScaleCallback) {
                            ((WspScaleCallback)callback).onGetWspSn(deviceMap.get(macAddress), sn);
                        }
                    }
                    Logger.info("ScaleEventReceiver", "WSP秤获取SN结果: " + sn);
                    break;
                }

                // The reset outcome goes only to a WspScaleCallback. A missing extra reads as
                // false, and no log line is written.
                case "com.dravanex.scale.constant.BROADCAST_GET_WSP_RESET_RESULT":
                {
                    boolean isReset = intent.getBooleanExtra("com.dravanex.scale.constant.EXTRA_GET_WSP_RESET_RESULT", false);
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    if (callback != null && deviceMap.get(macAddress) != null) {
                        if (callback instanceof WspScaleCallback) {
                            ((WspScaleCallback)callback).onResetResult(deviceMap.get(macAddress), isReset);
                        }
                    }
                    break;
                }

                // The location flag is passed straight to onSyncLocationResult for WSP listeners.
                // A missing extra reads as false.
                case "com.dravanex.scale.constant.BROADCAST_GET_WSP_BOW_LOCATION":
                {
                    boolean isAMap = intent.getBooleanExtra("com.dravanex.scale.constant.EXTRA_WSP_BOW_LOCATION", false);
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    if (callback != null && deviceMap.get(macAddress) != null) {
                        if (callback instanceof WspScaleCallback) {
                            ((WspScaleCallback)callback).onSyncLocationResult(deviceMap.get(macAddress), isAMap);
                        }
                    }
                    Logger.info("ScaleEventReceiver", "WSP秤同步地理位置结果: " + isAMap);
                    break;
                }

                // Unlike the WSP SN case, this one uses onGetSn on the base callback, so any
                // listener type receives it.
                case "com.dravanex.scale.constant.BROADCAST_GET_SN": {
                    //公版蓝牙秤获取SN结果
                    String sn = intent.getStringExtra("com.dravanex.scale.constant.EXTRA_GET_SN");
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    if (callback != null && deviceMap.get(macAddress) != null) {
                        callback.onGetSn(deviceMap.get(macAddress), sn);
                    }
                    Logger.info("ScaleEventReceiver", "公版蓝牙秤获取SN结果: " + sn);
                    break;
                }

                // Capability flags update the matched device in place instead of notifying the
                // listener. This case needs no callback and runs even when the listener is null.
                case "com.dravanex.scale.constant.BROADCAST_GET_DEVICE_SUPPORT_FUNCTION":
                {
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    // Absent extras default to false, so a broadcast without them clears flags
                    // that an earlier broadcast set on the same device.
                    boolean isSupportControlFatMeasurement = intent.getBooleanExtra("extra_is_support_control_fat_measurement", false);
                    boolean isSupportIdentifyWeight = intent.getBooleanExtra("extra_is_support_identify_weight", false);
                    QNBleDevice device = deviceMap.get(macAddress);
                    if (device != null) {
                        device.setMultiUser(isSupportControlFatMeasurement);
                        device.setBodyFat(isSupportIdentifyWeight);
                        Logger.info("设置 " + "isSupportControlFatMeasurement " + isSupportControlFatMeasurement);
                        Logger.info("设置 " + "isSupportIdentifyWeight " + isSupportIdentifyWeight);
                    }
                    break;
                }
                // Identify weight update results give event 12 on true, and 13 on false or a
                // missing extra.
                case "com.dravanex.scale.constant.BROADCAST_UPDATE_IDENTIFY_WEIGHT_RESULT": {
                    boolean isSuccess = intent.getBooleanExtra("com.dravanex.scale.constant.EXTRA_UPDATE_IDENTIFY_WEIGHT", false);
                    String macAddress = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    if (callback != null && deviceMap.get(macAddress) != null) {
                        if (isSuccess) {
                            callback.onScaleEvent(deviceMap.get(macAddress), 12);
                        } else {
                            callback.onScaleEvent(deviceMap.get(macAddress), 13);
                        }
                    }
                    break;
                }


                // Other actions are ignored silently. The actions that arrive at all depend on the
                // intent filter this receiver is registered with.
                default:
                    break;

            }
        }
    }
}
