// Stand-in for the ad service's SDK, which is not rebuilt here: it shows no ad.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
