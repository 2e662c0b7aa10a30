/*
 * Reads vital and device data from another app's content provider through Android's
 * ContentResolver and turns each cursor row into a VitalData or Device object. Every public query
 * first passes activate, which confirms the provider's version through checkVersion and then sends
 * the client secret and ID to an activate URI; any negative code makes the query return null.
 * queryVitalData also checks its filter strings in checkParams, clamps its numeric arguments, and
 * on request parses each row's MetaDataList text with parseMetaDataList. getDeviceListFiltered
 * returns only dataId 0 rows and copies model names onto them from matching dataId 4 rows.
 */
package vital.wrapper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IxdadexConnectClient {

    /**
     * Used only to obtain the ContentResolver and PackageManager, so it must be non-null before
     * any query runs.
     */
    Context context = null;
    /**
     * Sent with clientSecret as positional selection arguments to the activate URI.
     */
    String clientId = null;
    String clientSecret = null;

    /**
     * Only stores the arguments; nothing is validated or queried until a public method is called.
     */
    public IxdadexConnectClient(Context context, String clientId, String clientSecret) {
        Log.d("WrapperApi", "WrapperApi Start");
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * 有効な認証情報かを判定します。
     *
     * @return 認証成功:0 認証失敗:負数
     */
    private int activate() {
        // Stays -1000 when the version check passes but the cursor is null or empty, or when the
        // result code is neither 0 nor in 500–504.
        int ret = -1000;
        Log.d("WrapperApi", "activate Start");

        //バージョン確認
        if (checkVersion()) {
            //認証
            Uri uri = Uri
                    .parse("content://jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider/activate");
            ContentResolver cs = context.getContentResolver();
            // The provider reads these arguments by position (secret, ID, "1", then three nulls),
            // and the selection itself is null, so the order must not change.
            Cursor cur = cs.query(uri, null, null, new String[] { clientSecret, clientId,
                    String.valueOf(1), null, null, null }, null);
            // A null or empty cursor returns -1000, and the cursor is closed first when it exists.
            if (cur == null || !cur.moveToFirst()) {
                if (cur != null) {
                    cur.close();
                }
                Log.d("WrapperApi", "activate cursor empty ret = " + ret);
                return ret;
            }
            // Only the first row's result column is read; a null or non-numeric value makes
            // parseInt throw, and that exception reaches the caller.
            int col = cur.getColumnIndex("result");
            String result = cur.getString(col);
            cur.close();

            int retNum = Integer.parseInt(result);
            // Maps provider codes to client codes. For example, 503 gives -5, 0 gives 0, and 1
            // leaves -1000.
            if (retNum >= 500 && retNum <= 504) {
                ret = -5;
            } else if (retNum == 0) {
                ret = 0;
            }
            Log.d("WrapperApi", "activate ret = " + ret);
        } else {
            //バージョンチェックエラー
            List<ApplicationInfo> packages =
                    context.getPackageManager().getInstalledApplications(
                            PackageManager.GET_META_DATA
                    );
            // After a failed version check, scans the installed apps by package name to tell
            // "installed but incompatible" (-1) from "not installed" (-3).
            for (ApplicationInfo packageInfo : packages) {
                if (!packageInfo.packageName.equals("jp.co.ixdadex.healthcare.ixdadex_connect")) {
                    continue;
                }
                Log.d("WrapperApi", "activate インストールされているが、バージョンに互換性なし");
                return -1;
            }
            Log.d("WrapperApi", "activate jp.co.ixdadex.healthcare.ixdadex_connectがインストールされていいない");
            ret = -3;
        }

        return ret;
    }

    /**
     * パラメタの不正をチェックする
     *
     * @return チェックOK:0 チェックNG:負数
     */
    private int checkParams(String model, String index, String serialId) {
        // Activation runs before the parameter checks, so an activation error code is returned in
        // place of -2. On success this returns activate's 0.
        int ret = activate();
        if (ret < 0) {
            //認証エラーの場合はチェック抜ける
            Log.d("WrapperApi", "checkParam  activate ret = " + ret);
            return ret;
        }
        // At least one filter must be given; all three null gives -2.
        if (model == null && index == null && serialId == null) {
            //全パラメタがnullの場合
            Log.d("WrapperApi", "checkParam  PARAMの指定が不正 ret = -2");
            return -2;
        }

        // Each filter may be null but never empty. For example, model "" with index null gives -2.
        if ((model != null && model.equals("")) || (index != null && index.equals(""))
                || (serialId != null && serialId.equals(""))) {
            //nullは許容されるが、空文字は許容されないパラメタにに空文字の指定がある場合
            Log.d("WrapperApi", "checkParam  空文字は許容しない ret = -2");
            return -2;
        }
        return ret;
    }

    /**
     * バージョンの互換性チェックを行う
     *
     * @return true：チェックOK false：チェックNG
     */
    private boolean checkVersion() {
        // Becomes true only if some row's version_result parses to 1; a null cursor or no matching
        // row leaves it false.
        boolean ret = false;
        Log.d("WrapperApi", "checkVersion Start");

        //バージョン確認
        Uri uri = Uri
                .parse("content://jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider/version");
        ContentResolver cs = context.getContentResolver();
        Cursor cur = cs.query(uri, null, null, null, null);

        if (cur != null) {
            try {
            // Scans rows until the first version_result of 1. The finally block closes the cursor
            // even when parseInt throws on a bad value.
            while (cur.moveToNext()) {
                int col = cur.getColumnIndex("version_result");
                String result = cur.getString(col);

                if (1 == Integer.parseInt(result)) {
                    ret = true;
                    break;
                }
            }
            } finally {
                cur.close();
            }
        } else {
            Log.d("WrapperApi", "checkVersion cur == null ");
        }
        Log.d("WrapperApi", "checkVersion ret = " + ret);
        return ret;
    }

    /**
     * Splits the list text by plain string operations, not a JSON parser. The first "[{" and the
     * first "}]" are removed, and the rest is split on "},{". For example, "[{A},{B}]" becomes the
     * pieces "A" and "B".
     */
    private ArrayList<MetaData> parseMetaDataList(String metaDataListString) {
        ArrayList<MetaData> metaDataList = new ArrayList<MetaData>();
        String[] metaDataStrings = metaDataListString.replaceFirst("\\[\\{", "").
                replaceFirst("\\}\\]", "").split("\\},\\{");
        for (String metaDataString : metaDataStrings) {
            MetaData metaData = new MetaData();
            // Only the text before "measurementDetails" is split on commas into fields. Every
            // piece must contain "measurementDetails", "[[" and "]]", or substring throws
            // StringIndexOutOfBoundsException.
            String metaListString = metaDataString.substring(
                    0, metaDataString.indexOf("measurementDetails"));
            // Keys are matched by contains, and the value is everything after the first colon.
            // "dataPeriod" is tested before "measurement", and the period value keeps any quotes
            // it had.
            for (String member : metaListString.split(",")) {
                if (member.contains("actualStartDate")) {
                    long d = Long.parseLong(member.substring(member.indexOf(":") + 1));
                    metaData.setActualStartDate(d);
                } else if (member.contains("dataPeriod")) {
                    String s = member.substring(member.indexOf(":") + 1);
                    metaData.setDataPeriod(s);
                } else if (member.contains("measurement")) {
                    int i = Integer.parseInt(member.substring(member.indexOf(":") + 1));
                    metaData.setMeasurement(i);
                }
            }
            // Keeps the raw text from the first "[[" through the first "]]", brackets included,
            // without parsing it.
            String s = metaDataString.substring(metaDataString
                    .indexOf("[["), metaDataString.indexOf("]]") + 2);
            metaData.setMeasurementDetails(s);
            metaDataList.add(metaData);
        }
        return metaDataList;
    }

    /**
     * バイタル情報を取得する
     *
     * @param model            取得欲しい要素のレコードID
     * @param index            取得したい要素の分類リスト
     * @param from             この時刻以降（指定時刻含め）のデータを取得
     * @param to               この時刻以前（指定時刻含め）のデータを取得
     * @param order            データの時刻順に昇順・降順で並び替える 1：昇順 2:降順
     * @param offset           レコードの何件目から取得するか（０始まり）
     * @param count            オフセットを開始点として、取得するレコード件数
     * @param containDividedData true:分割データ取得を含める false:分割データ取得を含めない
     * @param userId           ユーザ個人ID
     * @param serialId         装置のシリアルID
     * @return List<VitalData> レコードが取得できた場合: データ1レコード1インスタンスとしてListに配列して返す
     * null:エラー
     */
    public ArrayList<VitalData> getVitalData(String model, String index, long from, long to,
            int order,
            int offset, int count, boolean containDividedData, int userId, String serialId) {
        // Same query with containCorrectedDate sent as 0.
        return queryVitalData(model, index, from, to, order,
                offset, count, containDividedData, userId, serialId, false);
    }

    /**
     * Returns null on a version, activation or parameter error, or on a null cursor. Otherwise it
     * returns a list, possibly empty, with one VitalData per row in cursor order.
     */
    public ArrayList<VitalData> queryVitalData(String model, String index, long from, long to,
            int order,
            int offset, int count, boolean containDividedData, int userId, String serialId, boolean containCorrectedDate) {

        Log.d("WrapperApi", "GetVitalData Start");
        Log.d("WrapperApi", "GetVitalData model = " + model);
        Log.d("WrapperApi", "GetVitalData index = " + index);
        Log.d("WrapperApi", "GetVitalData from = " + from);
        Log.d("WrapperApi", "GetVitalData to = " + to);
        Log.d("WrapperApi", "GetVitalData order = " + order);
        Log.d("WrapperApi", "GetVitalData offset = " + offset);
        Log.d("WrapperApi", "GetVitalData count = " + count);
        Log.d("WrapperApi", "GetVitalData containDividedData = " + containDividedData);
        Log.d("WrapperApi", "GetVitalData userId = " + userId);
        Log.d("WrapperApi", "GetVitalData serialId = " + serialId);
        Log.d("WrapperApi", "GetVitalData containCorrectedDate = " + containCorrectedDate);

        ArrayList<VitalData> vitalDataList = null;

        //バージョン確認
        boolean checkversion = checkVersion();
        if (!checkversion) {
            return null;
        }

        // checkParams calls activate, which repeats the version query made just above.
        int ret = checkParams(model, index, serialId);
        if (ret < 0) {
            Log.d("WrapperApi", "GetVitalData checkParam ret = " + ret);
            return null;
        }

        // Any order other than 2 becomes 1; for example, 0 or 3 gives ascending.
        if (order != 2) {
            order = 1;
        }

        // Negative offset, count, from and to become 0. A negative userId becomes -1; for example,
        // -7 becomes -1.
        if (offset < 0) {
            offset = 0;
        }
        if (count < 0) {
            count = 0;
        }
        if (userId < 0) {
            userId = -1;
        }
        if (from < 0) {
            from = 0;
        }
        if (to < 0) {
            to = 0;
        }

        Uri uri = Uri
                .parse("content://jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider/data");
        ContentResolver cs = context.getContentResolver();
        // Positional selection arguments for the data URI. A null model or index stays null, but a
        // null serialId becomes the text "null" through String.valueOf. containCorrectedDate is
        // sent as "1" or "0".
        String[] args = { model, index, String.valueOf(from),
                String.valueOf(to), String.valueOf(order),
                String.valueOf(offset), String.valueOf(count), String.valueOf(userId), String.valueOf(serialId),
        String.valueOf(containCorrectedDate ? 1 : 0)};

        Cursor cur = cs.query(uri, null, null, args, null);

        if (cur == null) {
            Log.d("WrapperApi", "GetVitalData cursor = null ");
            return null;
        } else {
            vitalDataList = new ArrayList<VitalData>();
            try {

            // Every column is read as a string and then parsed. A null or non-numeric numeric
            // column throws NumberFormatException out of this method after finally closes the
            // cursor.
            while (cur.moveToNext()) {
                VitalData vitalData = new VitalData();
                int col = cur.getColumnIndex("IndexId");
                int result = Integer.parseInt(cur.getString(col));
                vitalData.setIndexId(result);

                col = cur.getColumnIndex("DeviceType");
                String strResult = cur.getString(col);
                vitalData.setDeviceType(strResult);

                col = cur.getColumnIndex("SerialId");
                strResult = cur.getString(col);
                vitalData.setSerialId(strResult);

                col = cur.getColumnIndex("UserId");
                result = Integer.parseInt(cur.getString(col));
                vitalData.setUserId(result);

                col = cur.getColumnIndex("StartDate");
                long longResult = Long.parseLong(cur.getString(col));
                vitalData.setStartDate(longResult);

                col = cur.getColumnIndex("EndDate");
                longResult = Long.parseLong(cur.getString(col));
                vitalData.setEndDate(longResult);

                col = cur.getColumnIndex("StartDateLocal");
                longResult = Long.parseLong(cur.getString(col));
                vitalData.setStartDateLocal(longResult);

                col = cur.getColumnIndex("EndDateLocal");
                longResult = Long.parseLong(cur.getString(col));
                vitalData.setEndDateLocal(longResult);

                col = cur.getColumnIndex("Measurement");
                result = Integer.parseInt(cur.getString(col));
                vitalData.setMeasurement(result);

                col = cur.getColumnIndex("Exponent");
                result = Integer.parseInt(cur.getString(col));
                vitalData.setExponent(result);

                col = cur.getColumnIndex("Unit");
                result = Integer.parseInt(cur.getString(col));
                vitalData.setUnit(result);

                col = cur.getColumnIndex("TimeZone");
                strResult = cur.getString(col);
                vitalData.setTimeZone(strResult);

                // MetaDataList is read only when containDividedData is true. The value "[]" leaves
                // the record's list null, not empty.
                if (containDividedData) {
                    col = cur.getColumnIndex("MetaDataList");
                    strResult = cur.getString(col);
                    if (!strResult.equals("[]")) {
                        ArrayList<MetaData> metaDataList = parseMetaDataList(strResult);
                        vitalData.setMetaDataList(metaDataList);
                    }
                }

                vitalDataList.add(vitalData);
            }
            } finally {
                cur.close();
            }
            Log.d("WrapperApi", "GetVitalData vitalList = " + vitalDataList);
        }

        return vitalDataList;
    }

    /**
     * デバイスの情報を取得する
     *
     * @return List<Device> ヒットデータ1レコード1インスタンスとしてListに配列して返す
     * null：エラー
     */
    public ArrayList<Device> getDeviceList() {
        // Returns all devices, including those whose flag is 1.
        return getDeviceListFiltered(true);
    }

    /**
     * @param includeFlagged false: flag = 1 のデータは返さない
     */
    public ArrayList<Device> getDeviceListFiltered(boolean includeFlagged) {

        // deviceList collects every kept row; outerDeviceList is the result and holds only the
        // dataId 0 rows.
        ArrayList<Device> deviceList = null;
        ArrayList<Device> outerDeviceList = null;

        // Needs only activation, since this query takes no filters that checkParams could check.
        int ret = activate();
        if (ret < 0) {
            Log.d("WrapperApi", "getDeveiceList 何らかの認証情報のエラー return null ret = " + ret);
            return null;
        }

        Uri uri = Uri
                .parse("content://jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider/device");
        ContentResolver cs = context.getContentResolver();
        Cursor cur = cs.query(uri, null, null, null, null);

        if (cur == null) {
            Log.d("WrapperApi", "getDeveiceList cursor return null ");
            return null;
        } else {
            deviceList = new ArrayList<Device>();
            try {

            while (cur.moveToNext()) {
                Device device = new Device();
                int col = cur.getColumnIndex("EquipmentId");
                device.setEquipmentId(Integer.parseInt(cur.getString(col)));
                col = cur.getColumnIndex("SerialId");
                device.setSerialId(cur.getString(col));
                col = cur.getColumnIndex("UserId");
                device.setUserId(Integer.parseInt(cur.getString(col)));
                col = cur.getColumnIndex("DataId");
                device.setDataId(Integer.parseInt(cur.getString(col)));
                col = cur.getColumnIndex("DataValue");
                device.setDataValue(cur.getString(col));
                col = cur.getColumnIndex("DeviceModel");
                device.setDeviceModel(cur.getString(col));
                col = cur.getColumnIndex("DeleteFlag");
                cur.getString(col);
                device.setFlag(device.computeFlag());
                // Filtering happens before grouping. With includeFlagged false, a flagged dataId 0
                // row never becomes a device, and its dataId 4 rows then match nothing.
                if (!includeFlagged && (device.getFlag() == 1)) {
                    continue;
                }
                deviceList.add(device);
            }
            } finally {
                cur.close();
            }
            outerDeviceList = new ArrayList<Device>();

            // Only dataId 0 rows become returned devices; other rows only supply attributes.
            for (Device outerDevice : deviceList) {
                if (outerDevice.getDataId() == 0) {
                    outerDeviceList.add(outerDevice);
                }
            }

            // Pairs every row with every outer device by serial ID and equipment ID. A dataId 4
            // row overwrites the model with its dataValue, and when several match, the last one
            // wins. For example, rows (S1, 2, dataId 0) and (S1, 2, dataId 4, "M") yield one
            // device S1 with model "M".
            for (Device device : deviceList) {

                for (Device outerDevice : outerDeviceList) {
                    if (device.getSerialId().equals(outerDevice.getSerialId())
                            && device.getEquipmentId() == outerDevice.getEquipmentId()) {
                        if (device.getDataId() == 4) {
                            outerDevice.setDeviceModel(device.getDataValue());
                        }
                    }
                }
            }
        }

        // Null only when activation fails or the cursor is null; otherwise a list that may be
        // empty.
        return outerDeviceList;
    }
}
