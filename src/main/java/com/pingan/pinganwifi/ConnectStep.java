/*
 * Defines integer codes for the stages and outcomes of opening Wi-Fi, scanning, connecting to a
 * hotspot and a carrier, and checking signal safety, plus the method updateViewByType through
 * which implementers receive a code. The nested Factory.state2string turns a code into its
 * constant name for log output. The codes are not all distinct: the three signal-strength
 * constants reuse 0, 1 and 2, so those values print as WIFI_NO_OPEN, WIFI_OPENING and
 * WIFI_OPEN_SUCCESS.
 */
package com.pingan.pinganwifi;

/**
 * Fields in an interface are implicitly public, static and final, so each code below is a
 * compile-time constant that state2string can use as a case label.
 */
public interface ConnectStep {
	//初始化步骤
	public int WIFI_INIT = -1;
	//wifi关闭了
	public int WIFI_NO_OPEN = 0;
	//正在打开wifi
	public int WIFI_OPENING = 1; 
	//wifi已打开
	public int WIFI_OPEN_SUCCESS = 2;
	//正在搜索
	public int WIFI_FINDING = 3;
	//wifi搜索完毕未发现wifi连接信号
	public int WIFI_NO_FIND = 4;
	//搜索到wifi
	public int WIFI_FINDED = 5;
	//检查网络
	public int CHECK_WIFI_NET_CHECKING = 6;
	//手机验证
	public int PHONE_VERIFICATION = 7;
	//开始搜索热点
	public int START_CONNECT_SCAN = 8;
	//开始连接热点
	public int START_CONNECT_AP = 9;
	//连接当地运营商
	public int CONNECT_CARRIEROPERATOR_ING = 10;
	//搜索wifi热点，未搜索到
	public int CONNECT_NO_AP = 11;
	//信号强度高
	public int SIGNAL_STRENGTH_HIGH = 2;
	//信号强度中
	public int SIGNAL_STRENGTH_MIDDLE = 1;
	//信号强度低
	public int SIGNAL_STRENGTH_LOW = 0;
	//获取网卡连接失败
	public int GET_NET_CARD_FAILED = 12;
	//获取网卡失败
	public int GET_CARD_FAILED = 13;
	//连接失败
	public int CONNECT_AP_FAILED = 14;
	//连接运营商失败
	public int CONNECT_CARRIEROPERATOR_FAIL = 15;
	//连接运营商成功
	public int CONNECT_CARRIEROPERATOR_SUCCESS = 16;
	//连接运营商掉线
	public int CONNECT_CARRIEROPERATOR_LOST = 17;
	//检查信号安全中
	public int CHECK_SIGNAL_SAFETY_ING = 18;
	//检查信号安全
	public int CHECK_SIGNAL_SAFETY = 19;
	//信号危险
	public int CHECK_SIGNAL_DANGEROUS = 20;
	//信号检测不通过
	public int CHECK_SIGNAL_FAILED = 21;
	//连接其他wifi			
	public int CONNECT_OTHER_WIFI = 22;
	//连接无线网不可用
	public int CONNECT_OTHER_WIFI_NO_NET = 23;
	//连接平安免费wifi
	public int CONNECT_PA_FREE_WIFI = 24;
	//连接平安wifi无网络
	public int CONNECT_PA_FREE_WIFI_NO_NET = 25;
	//连接平安wifi未登录
	public int CONNECT_PA_WIFI_NO_LOGIN = 26;
	//开始获取网卡信息
	public int START_GET_CARD_INFO = 27;
	public void updateViewByType(int type);

	/**
	 * Despite its name, this class holds only the static helper state2string.
	 */
	public class Factory  {

		/**
		 * Maps each code to its constant name with a switch. Java forbids duplicate case values,
		 * so 0, 1 and 2 always map to the WIFI_ names. Codes with no case, such as
		 * GET_NET_CARD_FAILED (12), START_GET_CARD_INFO (27) or any unknown number, reach default
		 * and come back as a decimal string; for example, 12 gives "12".
		 */
		public static String state2string(int type)
		{
			// Every path through the switch, default included, assigns r, so this initial value is
			// never returned.
			String r = "";
			switch(type)
			{

				case ConnectStep.WIFI_INIT:
					r = "WIFI_INIT";
					break;
				case ConnectStep.WIFI_NO_OPEN:
					r = "WIFI_NO_OPEN";
					break;
				case ConnectStep.WIFI_OPENING:
					r = "WIFI_OPENING";
					break;
				case ConnectStep.WIFI_OPEN_SUCCESS:
					r = "WIFI_OPEN_SUCCESS";
					break;
			    case ConnectStep.WIFI_FINDING:
			    	r="WIFI_FINDING";
			    	break;
				case ConnectStep.WIFI_NO_FIND:
					r = "WIFI_NO_FIND";
					break;
				case ConnectStep.WIFI_FINDED:
					r = "WIFI_FINDED";
					break;
				case ConnectStep.CHECK_WIFI_NET_CHECKING:
					r = "CHECK_WIFI_NET_CHECKING";
					break;
				case ConnectStep.PHONE_VERIFICATION:
					r = "PHONE_VERIFICATION";
					break;
				case ConnectStep.START_CONNECT_SCAN:
					r = "START_CONNECT_SCAN";
					break;
				case ConnectStep.START_CONNECT_AP:
					r = "START_CONNECT_AP";
					break;
				case ConnectStep.CONNECT_CARRIEROPERATOR_ING:
					r = "CONNECT_CARRIEROPERATOR_ING";
					break;
					case ConnectStep.CONNECT_NO_AP:
					r = "CONNECT_NO_AP";
					break;

				case ConnectStep.GET_CARD_FAILED:
					r = "GET_CARD_FAILED";
					break;
				case ConnectStep.CONNECT_AP_FAILED:
					r = "CONNECT_AP_FAILED";
					break;
				case ConnectStep.CONNECT_CARRIEROPERATOR_FAIL:
					r = "CONNECT_CARRIEROPERATOR_FAIL";
					break;
				case ConnectStep.CONNECT_CARRIEROPERATOR_SUCCESS:
					r = "CONNECT_CARRIEROPERATOR_SUCCESS";
					break;
				case ConnectStep.CONNECT_CARRIEROPERATOR_LOST:
					r = "CONNECT_CARRIEROPERATOR_LOST";
					break;

				case ConnectStep.CHECK_SIGNAL_SAFETY_ING:
					r = "CHECK_SIGNAL_SAFETY_ING";
					break;

				case ConnectStep.CHECK_SIGNAL_SAFETY:
					r = "CHECK_SIGNAL_SAFETY";
					break;

				case ConnectStep.CHECK_SIGNAL_DANGEROUS:
					r = "CHECK_SIGNAL_DANGEROUS";
					break;
				case ConnectStep.CHECK_SIGNAL_FAILED:
					r ="CHECK_SIGNAL_FAILED";
					break;
				case ConnectStep.CONNECT_OTHER_WIFI:
					r ="CONNECT_OTHER_WIFI";
					break;
				case ConnectStep.CONNECT_OTHER_WIFI_NO_NET:
					r ="CONNECT_OTHER_WIFI_NO_NET";
					break;
				case ConnectStep.CONNECT_PA_FREE_WIFI:
					r ="CONNECT_PA_FREE_WIFI";
					break;
				case ConnectStep.CONNECT_PA_FREE_WIFI_NO_NET:
					r ="CONNECT_PA_FREE_WIFI_NO_NET";
					break;
				case ConnectStep.CONNECT_PA_WIFI_NO_LOGIN:
					r ="CONNECT_PA_WIFI_NO_LOGIN";
					break;
				default:
					r = String.valueOf(type);
					break;
			}
			return r;
		}



	}
}
