/*
 * Holds static ad settings as compile-time strings. These are an encoded cloud info string with
 * its companion IV string, the preference key names they are stored under, and fixed ad unit,
 * config, publisher, name and path constants. Nothing is computed here. Values are read through
 * public constants or three getters, and registerCloudKeys only passes two key names on to
 * PrefKeys.
 */
package com.belnedex.ads;

import base.common.prefs.PrefKeys;

public class AdConfig {

  public static final String EMPTY_ID = "";

  /**
   * Private and exposed only through getEncodedCloudInfo, next to the IV that getCloudInfoIv
   * exposes.
   */
  private static final String encodedCloudInfo = "gdj9N944vPMzXy/BbHHBvjODHmCw4j0pWsyDKnPd0F4BkiR+Aw1FgoFbqvEOZXjRcmkfdKDgGY0u6pdOyHuBW2aWtdXGinPU2GS78sXbI3Q/++VR2PUu6QlHvZNXMw61aAukZWG0LiIXKUwMZNie2Vyp+YCbhWoWABLun+OVH0BXa1zSPNvrjc4LAWwgW8sXvq5Eo/msfPvAfWTb/U/SWAmqdtnVz7jOXTqavZTIl7VHrl8+SoXvWxFsvwvzlme1b2LLP/q3KwKkhSRdqO3ToA9Rfim3aL9kHmbP85Z34HnL2e4u5d3usqE58yQedpCdxvkB0a0AqsFmrfmM8Rv74UcY/2iL2tUP9LLu1Zocz2J6YNnrsP250jZMt4Nodam0lTfwTzd01Jjr5TJvPHoJ0hs4S88Mqh3loSiFCK+b7m+NqWhu+XzSjarBWH+dzYOnXaeV5GOZp3Izp3KMctHsdQ4VB4uiRtXzW+tqSRiSbRbkRTIL50XKnpDsqrmJdpH1DWLwXRyyLylrgLT+YktfARyqZTJEMvzGX0fBSeDbJeku3HRz8z3kWHB/Fafe6t8mKAK9LRJf7bKS0jwKbaCbiz/yuRBJvXBIlFzGJSEa6Lur2qRfB7lwtm4Ca6q+bYSi/LGrG2hYKUZ8n8psnqOhIJDZgyD7uxGXehv5THkJGU07ilPaITtCvbh0wXPEV0CmFoO+ZHWWm/jCHklt3ZrnlyiPR+Zj3nZo2bkOIo52gFRIhHBE5pYPHsK/L7WxCOJyT0sCWxwOTLRzEGgwBkeYUleMbfKkUo6VWgf3tp7XAnxOK7llPqL05zzGkal/PfVhGmIPboCHCV5Nv+6ZzecEMDq03EOWOdRzjVQ040Bl4xP6HGCnQ9ui+wlfNWPtsJWxnmV3kGPIl8+tROW9+O1gDGb/m/s9FFePLeBqIElqDI8D2NzARaIv3y5yEqDWMBxywRjHbXpURPmCCjnIH+w6zFb548OYIFBUUY6IM2t2EoT/MIxB4T5gy8yNGQsjNcBsqNBDO69Umlail5P8B1ORwi7aXvmYXxP43LGsUbKXJCKwAQXObh3ZTz5jshFqp/eO65tpnBu7QUdNJ9cY6pyT+BKy4g3O0bE1YILqVv+BvgH+OXzwckfxTW6yktNj9NkWt6FDgoLc6mZZTN7RPN7T8yg8CFSJpFa9pOCW/AuF3oQpC0DUxU67ill0nx65z7J6JnywJknt5yFrUw9PSyru+VK29hsn5ROuO9/IWlZVox58VTpICBOka1YYoKP4YJI9JM818lA3IoZAl14h/TU1VNcn//eyA2Wjf6j5ZxbCvTTxKImw0U/btRJXyzo7sUt6BUWHbNk1cpfwedfUf8DCBj66PovgYiS6Ls8ZjWxLcH7oV+Ue1VMIw71tnO16I2r7i1AnjJ06GGcM7VMMHQw17fIBv5eki38k77wLmmAihotTe3vTm01ALTITGEfNR8vtJppjE9se9y7vEP2JjQa8ZjU68gbgpP8hM+RdTYi6uFr6GARCfsdk5tSNAgrJQMxk7V/p3o2KQ4FNy0YqMMsM7y3J2HJTGgPpoadWrIAOM9TQgbsRMHSPQ8ud6sHbDLTaNREku2Qlcp4NdETxF24z0SDe369PsZ48iFMJff1mvuYQuKZrhBZ0TguJj9im6LFH/PvFUi+FtFHUJPaAS0uIj+72pBLBQenGafjad0a+nqMX0xf8ZB1VgR4Ip/9z9jPy8fHXAixtdVSEB69NWCeH+m1T1gfCMZk+ZwReRFqLiiA7wuoCO95VyJvqAoRkVT6IZkHYb76JvEqP68Ai7OICFAEvcFCH/PJjtLDPVG6O4GOf7J78oQtFv30vqI32kvT17EaNb8imjgg6Hkmif17XkIlJeVcDuJN8W8GamHKD+rA6ORnjFYZm6TWH6x7KV5JLMncLBKWpUvz7wKQowynrLTO8nfMqRhe5Z/8u3N0Sexq6Xse3++4KQDN1CNirNbtSgnf7D6umgJDztJINn/2uKBZ2+/EByX4iuUZPebvuM++vQiZZMbu4EF9nsFgoVlsnVYuLVvDTdoLGsszbjrr0IOD7/e29K2SZFxh9bDSMGkaYAggkA2OhD9gvSWayKoUrjbgVJ0IDFzB2KZn9F24nHY4XP6BI3xBJ1n969COeGIOaVU0nS6RRLYYlU/eBhriejP3b7IguTIgYIE8Ot9bA+dghoGIij37/tvNC3R4V3Q/pDhsuq7SMUvZr13Pac9v2XvDsHh9FdTUFXDyGhsp2KsQkT0VLsDOA1pHCI+DXiWwriMO0Nrrw0TFpf6bweLBL";

  /**
   * Hands PrefKeys two fixed key names, one for the decoded string and one for the IV. Calling it
   * again passes the same names again, and how repeats are handled depends on PrefKeys.
   */
  public static void registerCloudKeys() {
    PrefKeys.registerDecodedKey("key_cloud_info_decoded_str");
    PrefKeys.registerIvKey("key_cloud_info_iv_str");
  }

  public static String getEncodedCloudInfo() {
    return encodedCloudInfo;
  }

  /**
   * A 16-character value that getCloudInfoIv returns unchanged.
   */
  private static final String cloudInfoIv = "ajHBm1SierMCAmPG";

  public static String getCloudInfoIv() {
    return cloudInfoIv;
  }

  /**
   * Each ad unit id is ca-app- followed by PUBLISHER_ID, a slash and a ten-digit unit number, so
   * AD_UNIT_ID_3 ends in /0000000003.
   */
  public static final String AD_UNIT_ID_1 = "ca-app-pub-0000000000000000/0000000001";

  public static final String AD_UNIT_ID_2 = "ca-app-pub-0000000000000000/0000000002";

  public static final String AD_UNIT_ID_3 = "ca-app-pub-0000000000000000/0000000003";

  public static final String AD_UNIT_ID_4 = "ca-app-pub-0000000000000000/0000000004";

  public static final String AD_UNIT_ID_5 = "ca-app-pub-0000000000000000/0000000005";

  public static final String AD_UNIT_ID_6 = "ca-app-pub-0000000000000000/0000000006";

  public static final String AD_UNIT_ID_7 = "ca-app-pub-0000000000000000/0000000007";

  public static final String AD_UNIT_ID_8 = "ca-app-pub-0000000000000000/0000000008";

  public static final String AD_UNIT_ID_9 = "ca-app-pub-0000000000000000/0000000009";

  public static final String AD_UNIT_ID_10 = "ca-app-pub-0000000000000000/0000000010";

  /**
   * Four config ids numbered 1 to 4, kept separate from the ten ad unit ids.
   */
  public static final String CONFIG_ID_1 = "YOUR_CONFIG_ID_1";

  public static final String CONFIG_ID_2 = "YOUR_CONFIG_ID_2";

  public static final String CONFIG_ID_3 = "YOUR_CONFIG_ID_3";

  public static final String CONFIG_ID_4 = "YOUR_CONFIG_ID_4";

  /**
   * Names for the default rewarded video and interstitial entries, held as plain strings.
   */
  public static final String DEFAULT_REWARDED_VIDEO_NAME = "DefaultRewardedVideo";

  public static final String DEFAULT_INTERSTITIAL_NAME = "DefaultInterstitial";

  /**
   * Publisher id embedded in all ten AD_UNIT_ID constants.
   */
  public static final String PUBLISHER_ID = "pub-0000000000000000";

  /**
   * Each TEST_AD_UNIT_ID constant below embeds this publisher id after the ca-app- prefix, in the
   * same way the AD_UNIT_ID constants embed PUBLISHER_ID.
   */
  public static final String TEST_PUBLISHER_ID = "pub-3940256099942544";

  //******************* test-publisher-id ********************

  public static final String TEST_AD_UNIT_ID_1 = "ca-app-pub-3940256099942544/1033173712";

  public static final String TEST_AD_UNIT_ID_2 = "ca-app-pub-3940256099942544/2247696110";

  public static final String TEST_AD_UNIT_ID_3 = "ca-app-pub-3940256099942544/5224354917";

  public static final String TEST_AD_UNIT_ID_4 = "ca-app-pub-3940256099942544/3419835294";

  public static final String TEST_AD_UNIT_ID_5 = "ca-app-pub-3940256099942544/5354046379";

  public static final String TEST_AD_UNIT_ID_6 = "ca-app-pub-3940256099942544/6300978111";

  /**
   * Both paths share the /6499/example/ prefix and differ only in their last segment.
   */
  public static final String REWARDED_VIDEO_PATH = "/6499/example/rewarded-video";

  public static final String INTERSTITIAL_AD_PATH = "/6499/example/interstitial";
}
