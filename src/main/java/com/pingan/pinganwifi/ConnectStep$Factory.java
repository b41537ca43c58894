package com.pingan.pinganwifi;

public class ConnectStep$Factory  {

	/**
	 * Maps a step code to its constant name for logging. 0, 1 and 2 always return the WIFI_ names.
	 * Codes without a case return the number itself: 12 (GET_NET_CARD_FAILED) gives "12", and so
	 * does 27 for 27.
	 */
	public static String state2string(int type)
	{
		String r = "";
		switch(type)
		{

			// A case with a value equal to an existing one will not compile, so the
			// SIGNAL_STRENGTH codes cannot be added here.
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
