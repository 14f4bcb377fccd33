/*
 * Moves share requests from JSON strings onto a Handler's thread and turns them into MSDKFriend
 * requests for QQ or WeChat, or into a deep-link or URL open. Each static entry method wraps its
 * JSON in a Bundle under the key "json" and posts it with its own message code. The handler
 * matches that code and calls the Bundle overload of the same name on Native.context. Each
 * overload parses the JSON, fills an MSDKFriendReqInfo with a request type, text, paths and an
 * optional extraJson of game_data and game_tag, then sends it or shares it. Any exception,
 * including a missing JSON key, is caught and logged, and then nothing is sent.
 */
package com.zentarel.lib.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syrotro.gcloud.msdk.api.friend.MSDKFriend;
import com.syrotro.gcloud.msdk.api.friend.MSDKFriendReqInfo;
import com.syrotro.gcloud.msdk.api.tools.MSDKTools;
import com.zentarel.lib.Native;

import java.io.File;

import org.json.JSONObject;

public class ShareHelper extends GroupHelper {

	/**
	 * Implemented in native code and takes an int result.
	 */
	public static native void nativeShareCallback(int ret);

	/**
	 * Message codes: each one is set by exactly one static entry method and selects the matching
	 * case in the handler.
	 */
	private static final int SHARE_QQ = 1;
	private static final int SHARE_WX = 2;
	private static final int SHARE_QQ_GAME_FRIEND = 3;
	private static final int SHARE_WX_GAME_FRIEND = 4;
	private static final int SHARE_QQ_PHOTO = 5;
	private static final int SHARE_WX_PHOTO = 6;
	private static final int SHARE_WX_SHARE_WITH_URL = 7;
	private static final int SHARE_DEEPLINK = 8;

	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes the class, so
	 * every Bundle overload runs on that thread and never on the caller's. A code outside 1 to 8
	 * matches no case and is dropped.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case SHARE_QQ:
				Native.context.shareQQ(bundle);
				break;
			case SHARE_WX:
				Native.context.shareWX(bundle);
				break;
			case SHARE_QQ_GAME_FRIEND:
				Native.context.shareQQGameFriend(bundle);
				break;
			case SHARE_WX_GAME_FRIEND:
				Native.context.shareWXGameFriend(bundle);
				break;
			case SHARE_QQ_PHOTO:
				Native.context.shareQQPhoto(bundle);
				break;
			case SHARE_WX_PHOTO:
				Native.context.shareWXPhoto(bundle);
				break;
			case SHARE_WX_SHARE_WITH_URL:
				Native.context.shareWXWithUrl(bundle);
				break;
			case SHARE_DEEPLINK:
				Native.context.shareDeeplink(bundle);
				break;
			}
		}
	};

	/**
	 * A fresh Bundle is built for each call, so queued requests never share data; a null json is
	 * stored as given and fails later when the handler side parses it.
	 */
	private static void sendMessage(int which, String json) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("json", json);
		msg.setData(bundle);
		msg.what = which;

		handler.sendMessage(msg);
	}

	/**
	 * Returns as soon as the message is queued; the share itself happens later on the handler's
	 * thread.
	 */
	public static void shareQQ(String json) {
		sendMessage(SHARE_QQ, json);
	}

	public static void shareWX(String json) {
		sendMessage(SHARE_WX, json);
	}

	public static void shareQQGameFriend(String json) {
		sendMessage(SHARE_QQ_GAME_FRIEND, json);
	}

	public static void shareWXGameFriend(String json) {
		sendMessage(SHARE_WX_GAME_FRIEND, json);
	}

	public static void shareQQPhoto(String json) {
		sendMessage(SHARE_QQ_PHOTO, json);
	}

	public static void shareWXPhoto(String json) {
		sendMessage(SHARE_WX_PHOTO, json);
	}

	public static void shareWXWithUrl(String json) {
		sendMessage(SHARE_WX_SHARE_WITH_URL, json);
	}

	public static void shareDeeplink(String json) {
		sendMessage(SHARE_DEEPLINK, json);
	}

	/**
	 * All eight keys are read with getString or getInt, so a missing key throws before any request
	 * is built. An empty string is valid and steers the branches below.
	 */
	public void shareQQ(Bundle bundle) {
		Log.d("[ddt_log_Java]", "[ShareHelper] (shareQQ)");
		try {
			String json = bundle.getString("json");
			JSONObject obj = new JSONObject(json);
			int type = obj.getInt("type");
			String title = obj.getString("title");
			String desc = obj.getString("desc");
			String targetUrl = obj.getString("targetUrl");
			String imageUrl = obj.getString("imageUrl");
			String messageExt = obj.getString("messageExt");
			String gameTag = obj.getString("gameTag");
			String thumbPath = obj.getString("thumbPath");

			MSDKFriendReqInfo reqInfo = new MSDKFriendReqInfo();
			reqInfo.title = title;
			reqInfo.desc = desc;
			// A link wins over an image. For example, targetUrl "" with imageUrl naming an
			// existing file gives type 10002 with imagePath and thumbPath set. imageUrl is tested
			// as a local file path, so a value that names no file on the device falls through to
			// the last branch.
			if (targetUrl.length() > 0) {
				reqInfo.type = 10001;
				reqInfo.link = targetUrl;
				reqInfo.thumbPath = thumbPath;

			} else if (new File(imageUrl).exists()) {
				reqInfo.type = 10002;
				reqInfo.imagePath = imageUrl;
				reqInfo.thumbPath = thumbPath;
			} else {
				// Nothing to send as a message without a link or image
				if (type == 1) {
					return;
				}
				// With no link and no image, only type 2 gets a request type, and it is shared as
				// plain text.
				if (type == 2) {
					reqInfo.type = 10000;
				}
			}

			// extraJson is set only when at least one field is non-empty. For example, messageExt
			// "abc" with gameTag "" gives {"game_data":"abc"} and no game_tag.
			if (messageExt.length() > 0 || gameTag.length() > 0) {
				JSONObject extraJson = new JSONObject();
				if (messageExt.length() > 0) {
					extraJson.put("game_data", messageExt);
				}
				if (gameTag.length() > 0) {
					extraJson.put("game_tag", gameTag);
				}
				reqInfo.extraJson = extraJson.toString();
			}

			// Any type other than 1 or 2 builds the request but sends nothing.
			if (type == 1) {
				MSDKFriend.sendMessage(reqInfo, "QQ");
			} else if (type == 2) {
				MSDKFriend.share(reqInfo, "QQ");
			}

		} catch (Exception e) {
			Log.e("[ddt_log_Java]", "[ShareHelper] (shareQQ) error !");
		}
	}

	/**
	 * Reads no type field and always ends in sendMessage to WeChat. An existing imagePath gives
	 * type 10002, and anything else gives 10000 with only title and desc.
	 */
	public void shareWX(Bundle bundle) {
		Log.d("[ddt_log_Java]", "[ShareHelper] (shareWX)");
		try {
			String json = bundle.getString("json");
			JSONObject obj = new JSONObject(json);
			String title = obj.getString("title");
			String desc = obj.getString("desc");
			String mediaTagName = obj.getString("mediaTagName");
			String messageExt = obj.getString("messageExt");
			String imagePath = obj.getString("imagePath");
			String thumbPath = obj.getString("thumbPath");

			MSDKFriendReqInfo reqInfo = new MSDKFriendReqInfo();
			reqInfo.title = title;
			reqInfo.desc = desc;

			// The thumbnail is attached only in the image case; in the 10000 case thumbPath is
			// read but not used.
			if (new File(imagePath).exists()) {
				reqInfo.type = 10002;
				reqInfo.imagePath = imagePath;
				reqInfo.thumbPath = thumbPath;
			} else {
				reqInfo.type = 10000;
			}

			if (messageExt.length() > 0 || mediaTagName.length() > 0) {
				JSONObject extraJson = new JSONObject();
				if (messageExt.length() > 0) {
					extraJson.put("game_data", messageExt);
				}
				if (mediaTagName.length() > 0) {
					// mediaTagName fills the same game_tag key that shareQQ fills from gameTag.
					extraJson.put("game_tag", mediaTagName);
				}
				reqInfo.extraJson = extraJson.toString();
			}

			MSDKFriend.sendMessage(reqInfo, "WeChat");

		} catch (Exception e) {
			Log.e("[ddt_log_Java]", "[ShareHelper] (shareWX) error !");
		}
	}

	/**
	 * Same link-then-image priority as shareQQ, but the plain-text fallback applies to both types.
	 */
	public void shareWXWithUrl(Bundle bundle) {
		Log.d("[ddt_log_Java]", "[ShareHelper] (shareWXWithUrl)");
		try {
			String json = bundle.getString("json");
			JSONObject obj = new JSONObject(json);
			// type is read before the link and image branches but only picks the call at the end,
			// so it does not change how reqInfo is built.
			int type = obj.getInt("type");
			String title = obj.getString("title");
			String desc = obj.getString("desc");
			String mediaTagName = obj.getString("mediaTagName");
			String messageExt = obj.getString("messageExt");
			String targetUrl = obj.getString("targetUrl");
			String imagePath = obj.getString("imagePath");
			String thumbPath = obj.getString("thumbPath");

			MSDKFriendReqInfo reqInfo = new MSDKFriendReqInfo();
			reqInfo.title = title;
			reqInfo.desc = desc;
			if (targetUrl.length() > 0) {
				reqInfo.type = 10001;
				reqInfo.link = targetUrl;
				reqInfo.thumbPath = thumbPath;

			} else if (new File(imagePath).exists()) {
				reqInfo.type = 10002;
				reqInfo.imagePath = imagePath;
				reqInfo.thumbPath = thumbPath;
			} else {
				reqInfo.type = 10000;
			}

			if (messageExt.length() > 0 || mediaTagName.length() > 0) {
				JSONObject extraJson = new JSONObject();
				if (messageExt.length() > 0) {
					extraJson.put("game_data", messageExt);
				}
				if (mediaTagName.length() > 0) {
					extraJson.put("game_tag", mediaTagName);
				}
				reqInfo.extraJson = extraJson.toString();
			}

			// type 1 sends a message and type 2 shares; any other value builds the request and
			// sends nothing.
			if (type == 1) {
				MSDKFriend.sendMessage(reqInfo, "WeChat");
			} else if (type == 2) {
				MSDKFriend.share(reqInfo, "WeChat");
			}

		} catch (Exception e) {
			Log.e("[ddt_log_Java]", "[ShareHelper] (shareWXWithUrl) error !");
		}
	}

	/**
	 * type 1 opens the URL through MSDKTools.openDeepLink and type 2 through SDKHelper.openUrl;
	 * any other type does nothing, and a missing url key aborts before either call.
	 */
	public void shareDeeplink(Bundle bundle) {
		Log.d("[ddt_log_Java]", "[ShareHelper] (shareDeeplink)");
		try {
			String json = bundle.getString("json");
			JSONObject obj = new JSONObject(json);
			int type = obj.getInt("type");
			String url = obj.getString("url");

			if (type == 1) {
				MSDKTools.openDeepLink(url);
			} else if (type == 2) {
				SDKHelper.openUrl(url);
			}

		} catch (Exception e) {
			Log.e("[ddt_log_Java]", "[ShareHelper] (shareDeeplink) error !");
		}
	}

	public void shareQQGameFriend(Bundle bundle) {
		Log.d("[ddt_log_Java]", "[ShareHelper] (shareQQGameFriend)");
		try {
			String json = bundle.getString("json");
			JSONObject obj = new JSONObject(json);
			String openId = obj.getString("openId");
			String title = obj.getString("title");
			String summary = obj.getString("summary");
			String targetUrl = obj.getString("targetUrl");
			String imageUrl = obj.getString("imageUrl");
			String gameTag = obj.getString("gameTag");
			String msdkExtInfo = "";
			// msdkExtInfo is the only optional key here. Every other key is required and throws
			// when missing.
			if (obj.has("msdkExtInfo"))
				msdkExtInfo = obj.getString("msdkExtInfo");

			MSDKFriendReqInfo info = new MSDKFriendReqInfo();
			// Request type 20003 is addressed to one user by openId. link and imagePath are copied
			// as given, with no file check.
			info.type = 20003;
			info.user = openId;

			info.title = title;
			info.desc = summary;
			info.link = targetUrl;
			info.imagePath = imageUrl;

			JSONObject extraJson = new JSONObject();
			if (msdkExtInfo.length() > 0) {
				extraJson.put("game_data", msdkExtInfo);
			}
			// game_tag is always present: an empty gameTag becomes "MSG_INVITE". extraJson is
			// therefore always set, unlike in shareQQ.
			if (gameTag.length() > 0) {
				extraJson.put("game_tag", gameTag);
			} else {
				extraJson.put("game_tag", "MSG_INVITE");
			}
			info.extraJson = extraJson.toString();

			MSDKFriend.sendMessage(info, "QQ");

		} catch (Exception e) {
			Log.e("[ddt_log_Java]", "[ShareHelper] (shareQQGameFriend) error !");
		}
	}

	/**
	 * Uses request type 10003 addressed to openId, with the thumbnail but no image or link, sent
	 * to WeChat.
	 */
	public void shareWXGameFriend(Bundle bundle) {
		Log.d("[ddt_log_Java]", "[ShareHelper] (shareWXGameFriend)");
		try {
			String json = bundle.getString("json");
			JSONObject obj = new JSONObject(json);
			String openId = obj.getString("openId");
			String title = obj.getString("title");
			String description = obj.getString("description");
			// The values of messageExt and thumbMediaId are discarded, yet getString still throws
			// when either key is missing, so both keys are required.
			obj.getString("messageExt");
			String mediaTagName = obj.getString("mediaTagName");
			obj.getString("thumbMediaId");
			String msdkExtInfo = obj.getString("msdkExtInfo");
			String thumbPath = obj.getString("thumbPath");

			MSDKFriendReqInfo info = new MSDKFriendReqInfo();
			info.type = 10003;
			info.user = openId;

			info.title = title;
			info.desc = description;
			info.thumbPath = thumbPath;

			JSONObject extraJson = new JSONObject();
			if (msdkExtInfo.length() > 0) {
				extraJson.put("game_data", msdkExtInfo);
			}
			if (mediaTagName.length() > 0) {
				extraJson.put("game_tag", mediaTagName);
			}
			// isFriendInGame is always true, so extraJson is never empty here even when
			// msdkExtInfo and mediaTagName are both "".
			extraJson.put("isFriendInGame", true);
			info.extraJson = extraJson.toString();

			MSDKFriend.sendMessage(info, "WeChat");

		} catch (Exception e) {
			Log.e("[ddt_log_Java]", "[ShareHelper] (shareWXGameFriend) error !");
		}
	}

	/**
	 * Builds an image-only request with no extraJson and no check that imagePath exists. type 1
	 * sends, type 2 shares, and any other value does nothing.
	 */
	public void shareQQPhoto(Bundle bundle) {
		Log.d("[ddt_log_Java]", "[ShareHelper] (shareQQPhoto)");
		try {
			String json = bundle.getString("json");
			JSONObject obj = new JSONObject(json);
			int type = obj.getInt("type");
			String imagePath = obj.getString("imagePath");

			MSDKFriendReqInfo info = new MSDKFriendReqInfo();
			info.type = 10002;
			info.imagePath = imagePath;

			if (type == 1) {
				MSDKFriend.sendMessage(info, "QQ");
			} else if (type == 2) {
				MSDKFriend.share(info, "QQ");
			}

		} catch (Exception e) {
			Log.e("[ddt_log_Java]", "[ShareHelper] (shareQQPhoto) error !");
		}
	}

	public void shareWXPhoto(Bundle bundle) {
		Log.d("[ddt_log_Java]", "[ShareHelper] (shareWXPhoto)");
		try {
			String json = bundle.getString("json");
			JSONObject obj = new JSONObject(json);
			int type = obj.getInt("type");
			String imagePath = obj.getString("imagePath");
			String mediaTagName = obj.getString("mediaTagName");
			String messageExt = obj.getString("messageExt");
			// mediaAction's value is discarded, but the key must still be present or getString
			// throws.
			obj.getString("mediaAction");

			// Unlike shareQQPhoto, a missing file is reported to the user with a long toast and
			// the share stops there.
			if (!new File(imagePath).exists()) {
				showLongToast("分享的图片未找到，请重试");
				return;
			}

			MSDKFriendReqInfo reqInfo = new MSDKFriendReqInfo();
			reqInfo.type = 10002;
			reqInfo.imagePath = imagePath;

			if (messageExt.length() > 0 || mediaTagName.length() > 0) {
				JSONObject extraJson = new JSONObject();
				if (messageExt.length() > 0) {
					extraJson.put("game_data", messageExt);
				}
				if (mediaTagName.length() > 0) {
					extraJson.put("game_tag", mediaTagName);
				}
				reqInfo.extraJson = extraJson.toString();
			}

			if (type == 1) {
				MSDKFriend.sendMessage(reqInfo, "WeChat");
			} else if (type == 2) {
				MSDKFriend.share(reqInfo, "WeChat");
			}

		} catch (Exception e) {
			Log.e("[ddt_log_Java]", "[ShareHelper] (shareWXPhoto) error !");
		}
	}

}
