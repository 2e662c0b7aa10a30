package scale.util;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.wsp.model.send.UserInfo;

import java.util.regex.Pattern;

import app.analytics3.WspLogger;

public class ScaleUtils {
	/**
	 * Divides by 10 until the result is at most 300. For example, v=5000 and step=0.1 give 500.0,
	 * then 50.0. Values already at or below 300, including negatives, are returned as is.
	 */
	public static double normalizeValue(int v, double step)
	{
		double impedance = v*step;
		while(impedance>300.0)
		{
			impedance = impedance/10.0;
		}
		return impedance;
	}

	public static boolean isNumeric(String str)
	{
		String pattern = "^[-+]?\\d{0,3}\\.?\\d+$";
		return Pattern.compile(pattern).matcher(str).matches();
	}

	/**
	 * Swaps 0 and 1. Any other value is logged and mapped to 0, the same result as input 1.
	 */
	private static int convertGender(int gender) {
		switch (gender) {
			case 0:
				return 1;
			case 1:
				return 0;
			default:
				WspLogger.logWspStop("BleUser 传入的性别错误，设置默认为男");
				return 0;
		}
	}

	public static UserInfo buildUserInfo(BleUser user, BleScale scale) {
		UserInfo userInfo = new UserInfo();
		userInfo.setHeight(user.getHeight());
		userInfo.setIndex(user.getIndex());
		userInfo.setGender(convertGender(user.getGender()));
		userInfo.setShapeType(user.getShapeType());
		userInfo.setUserKey(user.getUserKey());
		// Uses 7 on an eight-electrode scale unless the user keeps the algorithm and the scale
		// supports that; otherwise passes the user's algorithm through unchanged.
		userInfo.setAlgorithm(scale.isEightElectrodes() && !(user.isKeepAlgorithm() && scale.isSupportUserAlgorithm()) ? 7 : user.getAlgorithm());
		userInfo.setBirthday(user.getBirthday());
		userInfo.setClothesWeight(user.getClothesWeight());
		userInfo.setUserType(user.getUserType());
		userInfo.setRegisterEnabled(user.isRegisterEnabled());
		userInfo.setVisitEnabled(user.isVisitEnabled());
		userInfo.setFitnessGoal(user.getFitnessGoal());
		userInfo.setTemperatureUnit(user.getTemperatureUnit());
		return userInfo;
	}

	public static double getResolution(int unitType) {
		switch (unitType) {
			case 1: return 0.5;
			case 2: return 0.2;
			case 3: return 0.1;
			case 4: return 0.05;
			case 5: return 0.02;
			case 6: return 0.01;
			case 7: return 0.005;
		}
		// Unknown unit types give a resolution of 0.
		return 0;
	}
}
