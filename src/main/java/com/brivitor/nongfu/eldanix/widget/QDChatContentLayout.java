/*
 * Builds the content view for one chat message bubble by kind: text with smileys and @-mentions,
 * image, file, video, voice, or person card. Direction 0 gets the right-hand bubble style and any
 * other value the left-hand one. Media factories parse the message's file info JSON into
 * QDFileBody, then either show an existing local file or start a download through downloadFile.
 * Their download callbacks write the new file path and status back through QDMessageDao. Each
 * returned view ends with showPopupWindow attaching copy, delete and revoke actions, whose
 * handlers cast the context to QDChatActivity.
 */
package com.brivitor.nongfu.eldanix.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDFileBody;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.bean.QDSession;
import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.callback.QDFileDownLoadCallBack;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.config.QDStorePath;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.http.QDFileManager;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDAtClickSpan;
import com.eldanix.base.util.QDUtil;
import com.brivitor.nongfu.R;
import com.brivitor.nongfu.eldanix.adapter.QDChatAdapter;
import com.brivitor.nongfu.eldanix.util.QDIconUtil;
import com.brivitor.nongfu.eldanix.util.QDRecorderUtil;
import com.brivitor.nongfu.eldanix.util.QDUtils;
import com.brivitor.nongfu.eldanix.view.QDChatActivity;
import com.brivitor.nongfu.widget.previewpic.ImageLookActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class QDChatContentLayout {

	/**
	 * One static LayoutParams object is shared by the text, image and card views, so changing its
	 * fields would resize all of them.
	 */
	private static LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * 创建文本布局
	 *
	 * @param context
	 * @param message
	 * @return
	 */
	public static View createTextView(Context context, QDMessage message) {

		// Direction 0 selects the right-hand background and white text; every other value selects
		// the left-hand background and black text.
		int direction = message.getDirection();
		TextView textView = new TextView(context);
		if (direction == 0) {
			textView.setBackgroundResource(R.mipmap.im_chat_msg_item_content_right_normal);
			textView.setTextColor(Color.WHITE);
		} else {
			textView.setBackgroundResource(R.mipmap.im_chat_msg_item_content_left_normal);
			textView.setTextColor(Color.BLACK);
		}
		String str = message.getText();
		QDChatSmiley smiley = QDChatSmiley.getInstance(context);
		// The raw message text becomes a CharSequence with smiley spans, which stays the displayed
		// text when there is no mention data.
		CharSequence span = smiley.strToSmiley(str);


		String extData = message.getContent();
		textView.setText(span);
		if (!TextUtils.isEmpty(extData)) {
			// The content string must be a JSON object. Each element of its optional "at" array
			// gives a user id, a user name and a character range to mark as a clickable mention.
			JsonObject jsonObject = QDGson.getGson().fromJson(extData,
					JsonObject.class);

			if (jsonObject.has("at")&&jsonObject.get("at").isJsonArray()) {
				// Wrapping the smiley CharSequence keeps its existing spans while mention spans
				// are added on top.
				SpannableString spanString = new SpannableString(span);
				JsonArray jsonArray = jsonObject.getAsJsonArray("at");
				for (int i = 0, size = jsonArray.size(); i < size; i++) {
					JsonObject object = jsonArray.get(i).getAsJsonObject();
					String userId = object.get("userid").getAsString();
					String userName = object.get("username").getAsString();
					int start = object.get("start_position").getAsInt();
					int length = object.get("length").getAsInt();
					// For example, start_position 3 and length 5 give the range 3 to 8, exclusive
					// at both ends. A range outside the text length makes setSpan throw
					// IndexOutOfBoundsException.
					int end = start + length;
					spanString.setSpan(new QDAtClickSpan(context.getResources()
									.getColor(R.color.colorAccent), userId,
							userName), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				textView.setText(spanString);
			}
		}
		textView.setTextSize(16);
		// LinkMovementMethod is what lets the mention spans and auto-linked text react to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// The mask combines four Linkify kinds: e-mail addresses, phone numbers, web URLs and map
		// addresses.
		int mask = Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS
				| Linkify.WEB_URLS | Linkify.MAP_ADDRESSES;
		textView.setAutoLinkMask(mask);
		textView.setLayoutParams(params);
		showPopupWindow(context, textView, message);

		return textView;
	}

	/**
	 * 创建图片布局
	 *
	 * @param context
	 * @param message
	 * @return
	 */
	public static View createImageView(Context context, QDMessage message) {

		// The view starts with a loading placeholder, which is replaced by the image or by a
		// failed icon once the download callback runs.
		final QDImageView imageView = new QDImageView(context);
		// Caps the image at 80 dp wide and 150 dp tall. Adjusting view bounds keeps the image's
		// aspect ratio inside those caps.
		imageView.setMaxWidth(QDUtils.dp2px(context, 80));
		imageView.setMaxHeight(QDUtils.dp2px(context, 150));
		imageView.setAdjustViewBounds(true);
		imageView.setLayoutParams(params);
		imageView.setRadius(10);
		imageView.setBorderAlpha(0.0f);
		imageView.setImageResource(R.mipmap.ic_download_loading);
		QDFileDownLoadCallBack callBack = new QDFileDownLoadCallBack() {
			@Override
			public void onDownLoading(int progress) {

			}

			@Override
			public void onDownLoadSuccess(String filePath) {
				// 4: 已下载
				message.setFileStatus(4);
				message.setFilePath(filePath);
				QDMessageDao.getInstance().updateMessage(message);
				displayImage(context, imageView, filePath);
			}

			@Override
			public void onDownLoadFailed(String result) {
				imageView.setImageResource(R.mipmap.ic_download_failed);
			}
		};
		// There are three cases. If a stored path exists on disk, the image is shown at once. If a
		// path is stored but the file is gone, it is downloaded again to that same path. If there
		// is no path, a new one is built from the file name.
		String filePath = message.getFilePath();
		QDFileBody fileInfo = QDGson.getGson().fromJson(message.getFileInfo(),
				QDFileBody.class);

		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				displayImage(context, imageView, filePath);
			} else {
				downloadFile(message, filePath, callBack);
			}
		} else {
			// fileInfo must be non-null here. For example, the name "a/b.png" becomes "b.png" and
			// the save path becomes MSG_IMG_PATH + "b.png_img".
			String savePath = QDStorePath.MSG_IMG_PATH + localFileName(fileInfo.getName())+ "_img";

			downloadFile(message, savePath, callBack);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The path is read at click time, so a download that finishes after the view was
				// created still opens in the preview.
				String filePath = message.getFilePath();
				if (!TextUtils.isEmpty(filePath)) {
					ArrayList<String> imgUrlArray =new ArrayList<>();
					imgUrlArray.add(filePath);
					ImageLookActivity.Companion.startPreViewPicture2(context,imgUrlArray,0);
				}
			}
		});

		showPopupWindow(context, imageView, message);
		return imageView;

	}

	/**
	 * 创建文件布局
	 *
	 * @param context
	 * @param message
	 * @return
	 */
	public static View createFileView(final Context context,
			final QDMessage message) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_chat_file, null);
		final ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		final TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		final TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
		final TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);

		final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress_bar);
		progress.setMax(100);

		int direction = message.getDirection();
		// The direction is checked twice: once for the bubble background, and once for the colours
		// of the name and description text.
		if (direction == 0) {
			view.setBackgroundResource(R.mipmap.im_chat_msg_item_content_right_normal);

		} else {
			view.setBackgroundResource(R.mipmap.im_chat_msg_item_content_left_normal);
		}
		if (direction == 0) {
			tvName.setTextColor(Color.WHITE);
			tvDesc.setTextColor(context.getResources().getColor(R.color.colorBackground));
			tvInfo.setTextColor(context.getResources().getColor(R.color.colorBackground));
		} else {
			tvName.setTextColor(Color.BLACK);
			tvDesc.setTextColor(context.getResources().getColor(R.color.colorTextUnFocused));
			tvInfo.setTextColor(context.getResources().getColor(R.color.colorTextUnFocused));
		}
		// The parsed body supplies the icon, the size text and the name, and later the save path
		// when the view is clicked.
		final QDFileBody fileBody = QDGson.getGson().fromJson(message.getFileInfo(), QDFileBody.class);
		ivIcon.setImageResource(QDUtils.getFileIconByName(context, fileBody.getName()));
		tvDesc.setText(QDUtils.changFileSizeToString(fileBody.getSize()));
		tvName.setText(fileBody.getName());
		// This upload callback is registered only for status 0. Its progress updates are posted
		// through runOnUiThread, which requires the context to be an Activity.
		QDFileCallBack<QDFileBody> callBack = new QDFileCallBack<QDFileBody>() {
			@Override
			public void onUploading(String result, final int per) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progress.setProgress(per);
						tvInfo.setText("正在上传...");
					}
				});

			}

			@Override
			public void onUploadSuccess(QDFileBody fileBody) {
				progress.setVisibility(View.GONE);
				tvInfo.setText("上传成功");
			}

			@Override
			public void onUploadFailed(String result) {
				progress.setVisibility(View.GONE);
				tvInfo.setText("上传失败");
			}
		};

		// 文件状态: 0 上传中, 1 已上传, 2 上传失败, 3 未下载, 4 已下载, 5 下载失败
		switch (message.getFileStatus()) {
			case 3:
				progress.setVisibility(View.GONE);
				tvInfo.setText(R.string.file_undownload);
				break;
			case 0:

				// Registering under the message id lets QDFileManager route progress for that
				// upload to this view.
				QDFileManager.getInstance().addUploadCallBack(
						message.getMsgId(), callBack);
				break;
			case 1:
				progress.setVisibility(View.GONE);
				tvInfo.setText(R.string.file_uploaded);
				break;
			case 2:
				progress.setVisibility(View.GONE);
				tvInfo.setText(R.string.file_upload_failed);
				break;
			case 4:
				progress.setVisibility(View.GONE);
				tvInfo.setText(R.string.file_downloaded);
				break;
			case 5:
				progress.setVisibility(View.GONE);
				tvInfo.setText(R.string.file_download_failed);
				break;
		}
		// On download success the message gets status 4, its new path is saved through the DAO,
		// and the view shows "downloaded". On failure status 5 is set only on the message object.
		final QDFileDownLoadCallBack callBack1 = new QDFileDownLoadCallBack() {
			@Override
			public void onDownLoading(final int per) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progress.setProgress(per);
						tvInfo.setText("");
					}
				});
			}

			@Override
			public void onDownLoadSuccess(String filePath) {
				progress.setVisibility(View.GONE);
				message.setFileStatus(4);
				message.setFilePath(filePath);
				QDMessageDao.getInstance().updateMessage(message);
				tvInfo.setText(R.string.file_downloaded);
			}

			@Override
			public void onDownLoadFailed(String result) {
				progress.setVisibility(View.GONE);
				message.setFileStatus(5);
				tvInfo.setText(R.string.file_download_failed);
			}
		};
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no stored path, the file downloads to MSG_FILE_PATH plus the last segment
				// of its name. With a stored path whose file is missing, it downloads again to
				// that path. Otherwise the existing file is opened.
				String filePath = message.getFilePath();
				if (TextUtils.isEmpty(filePath)) {
					progress.setVisibility(View.VISIBLE);
					String savePath = QDStorePath.MSG_FILE_PATH + localFileName(fileBody.getName());
					downloadFile(message, savePath, callBack1);
					return;
				}
				File file = new File(filePath);
				if (!file.exists()) {
					progress.setVisibility(View.VISIBLE);
					downloadFile(message, filePath, callBack1);
					return;
				}
				// 打开文件
				QDUtils.openFile(context, filePath);
			}
		});

		// 弹出复制粘贴布局
		showPopupWindow(context, view, message);
		return view;
	}

	/**
	 * 创建视频布局
	 *
	 * @param context
	 * @param message
	 * @return
	 */
	public static View createVideoView(final Context context,
									   final QDMessage message) {
		final View view = LayoutInflater.from(context).inflate(R.layout.item_chat_shoot, null);

		final ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
		final ImageView ivStart = (ImageView) view.findViewById(R.id.iv_start);
		ivImg.setImageResource(R.mipmap.ic_download_loading);
		ivStart.setVisibility(View.GONE);
		// A null body, for example from missing file info, shows the failed icon and skips both
		// the cover and the video download.
		final QDFileBody fileBody = QDGson.getGson().fromJson(message.getFileInfo(), QDFileBody.class);
		// On success the play button appears and the path is saved. If the body has no thumbnail
		// URL, the first frame from QDUtils.getVideoFirstPath becomes the cover.
		final QDFileDownLoadCallBack callBack = new QDFileDownLoadCallBack() {
			@Override
			public void onDownLoading(int progress) {

			}

			@Override
			public void onDownLoadSuccess(String filePath) {
				ivStart.setVisibility(View.VISIBLE);
				message.setFilePath(filePath);
				File file = new File(filePath);
				QDMessageDao.getInstance().updateMessage(message);
				//截取第一帧画面
				if (TextUtils.isEmpty(fileBody.getThumbUrl())) {
					String path = QDUtils.getVideoFirstPath(file.getName(), filePath);
					displayImage(context, ivImg, path);
				}
			}

			@Override
			public void onDownLoadFailed(String result) {
				ivImg.setImageResource(R.mipmap.ic_download_failed);
			}
		};

		if (fileBody == null) {
			ivImg.setImageResource(R.mipmap.ic_download_failed);
		} else {
			String filePath= message.getFilePath();
			String thumbPath= message.getThumbPath();

			// The cover comes from the local thumbnail path when one is stored; otherwise it is
			// loaded from the web file server plus the thumbnail URL.
			if (TextUtils.isEmpty(thumbPath)) {//下载封面
				displayImage(context, ivImg, QDUtils.getWebFileServer() + fileBody.getThumbUrl());
			}else{
				displayImage(context, ivImg, thumbPath);
			}

			// Uses the same three-way choice as images, but an existing file also shows the play
			// button at once.
			if (TextUtils.isEmpty(filePath)) {
				String savePath = QDStorePath.MSG_VIDEO_PATH + localFileName(fileBody.getName());
				downloadFile(message, savePath, callBack);
			} else {
				File file = new File(filePath);
				if (!file.exists()) {
					downloadFile(message, filePath, callBack);
				} else {
					ivStart.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(fileBody.getThumbUrl())) {
						String path = QDUtils.getVideoFirstPath(file.getName(), filePath);
						displayImage(context, ivImg, path);
					}
				}
			}
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//查看
				if(!TextUtils.isEmpty(message.getFilePath())){
					ImageLookActivity.Companion.startPreViewVidea(context,message.getFilePath());
				}
			}
		});

		showPopupWindow(context, view, message);
		return view;
	}

	/**
	 * 创建语音布局
	 * 
	 * @param context
	 * @param message
	 * @return
	 */
	public static View createVoiceView(final Context context,
			final QDMessage message, final QDChatAdapter adapter) {
		// The direction is final because the click and completion handlers below use it to restore
		// the matching still icon.
		final int direction = message.getDirection();
		final View view;
		if (direction == 0) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_voice_right, null);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_voice_left, null);
		}
		final ImageView ivVoice = view.findViewById(R.id.iv_voice);
		TextView tvTime = view.findViewById(R.id.tv_time);
		if (direction == 0) {
			view.setBackgroundResource(R.mipmap.im_chat_msg_item_content_right_normal);

			ivVoice.setImageResource(R.mipmap.im_chat_to_voice_playing_f3_right);
		} else {
			view.setBackgroundResource(R.mipmap.im_chat_msg_item_content_left_normal);
			ivVoice.setImageResource(R.mipmap.im_chat_to_voice_playing_f3_left);
		}
		QDFileDownLoadCallBack callBack = new QDFileDownLoadCallBack() {
			@Override
			public void onDownLoading(int progress) {

			}

			@Override
			public void onDownLoadSuccess(String filePath) {
				message.setFilePath(filePath);
				QDMessageDao.getInstance().updateMessage(message);
			}

			@Override
			public void onDownLoadFailed(String result) {

			}
		};
		String filePath = message.getFilePath();
		QDFileBody fileBody = QDGson.getGson().fromJson(message.getFileInfo(), QDFileBody.class);
		// The label shows the number from getRecordDuration followed by a double quote.
		int duration = QDUtils.getRecordDuration(fileBody.getDuration());
		tvTime.setText(duration + "\"");
		// The bubble width in dp follows from the duration d. When d is below 80 it becomes d+80,
		// and anything then above 90 becomes 170. So 0 gives 80, 10 gives 90, 15 gives 95 and then
		// 170, 85 stays 85, and 120 gives 170.
		if (duration < 80) {
			duration += 80;
		}
		if (duration > 90) {
			duration = 170;
		}
		view.setLayoutParams(new LinearLayout.LayoutParams(QDUtils.dp2px(
				context, duration), ViewGroup.LayoutParams.WRAP_CONTENT));
		// The voice file is downloaded if it is absent. This callback only stores and saves the
		// path; it does not change the view.
		if (TextUtils.isEmpty(filePath)) {
			String savePath = QDStorePath.MSG_VOICE_PATH + localFileName(fileBody.getName());
			downloadFile(message, savePath, callBack);
		} else {
			File file = new File(filePath);
			if (!file.exists()) {
				downloadFile(message, filePath, callBack);
			}
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the view blocks a second playback until onComplete enables it again.
				view.setEnabled(false);

				if (direction == 0) {
					ivVoice.setImageResource(R.drawable.im_chat_record_play_anim_right);
				} else {
					ivVoice.setImageResource(R.drawable.im_chat_record_play_anim_left);
					// 3: 语音已读
					message.setStatus(3);

				}
				// The cast works because the two animation resources set just above are
				// AnimationDrawables.
				final AnimationDrawable drawable = (AnimationDrawable) ivVoice.getDrawable();
				drawable.start();
				QDRecorderUtil.play(message.getFilePath(),
						new QDRecorderUtil.OnCompleteListener() {
							@Override
							public void onComplete() {
								// On completion the message is saved and replaced in the adapter,
								// the animation stops, and the still icon for this direction comes
								// back.
								view.setEnabled(true);
								QDMessageDao.getInstance().updateMessage(message);
								adapter.replaceMessage(message);
								drawable.stop();
								if (direction == 0) {
									ivVoice.setImageResource(R.mipmap.im_chat_to_voice_playing_f3_right);
								} else {
									ivVoice.setImageResource(R.mipmap.im_chat_to_voice_playing_f3_left);
								}
							}
						});
			}
		});
		showPopupWindow(context, view, message);
		return view;
	}

	/**
	 * 创建名片布局
	 * 
	 * @param context
	 * @param message
	 * @return
	 */
	public static View createCardView(Context context, QDMessage message) {
		View cardView = LayoutInflater.from(context).inflate(
				R.layout.item_chat_card, null);
		ImageView icon = (ImageView) cardView
				.findViewById(R.id.iv_chat_card_icon);
		TextView title = (TextView) cardView
				.findViewById(R.id.iv_chat_card_title);
		TextView desc = (TextView) cardView
				.findViewById(R.id.tv_chat_card_desc);

		TextView info = (TextView) cardView.findViewById(R.id.tv_chat_card_info);
		// extData must hold a "type" string and a "data" object. Only type "personcard" builds a
		// view; any other type returns null before the popup is attached.
		String extData = message.getExtData();
		JsonObject jsonObject = QDGson.getGson().fromJson(extData,JsonObject.class);
		JsonObject dataObject = QDGson.getGson().fromJson(jsonObject.get("data").getAsJsonObject().toString(), JsonObject.class);
		String type = jsonObject.get("type").getAsString();
		if (type.equalsIgnoreCase("personcard")) {
			String userId = dataObject.get("userid").getAsString();
			String name = dataObject.get("title").getAsString();
			// An avatar is drawn from the user id and name only when "icon" is empty; otherwise
			// the layout's own image stays.
			if (TextUtils.isEmpty(dataObject.get("icon").getAsString())) {
				icon.setImageBitmap(QDIconUtil.getInstance().createNameAvatar(
						context, userId, name));
			}
			title.setText(name);
			desc.setText(dataObject.get("desc").getAsString());

			info.setText(dataObject.get("name").getAsString());
		} else {
			return null;
		}
		cardView.setLayoutParams(params);
		showPopupWindow(context, cardView, message);
		return cardView;
	}

	/**
	 * 下载文件
	 * 
	 * @param message
	 * @param savePath
	 * @param callBack
	 */
	private static void downloadFile(final QDMessage message,
			final String savePath, final QDFileDownLoadCallBack callBack) {
		// With empty file info nothing is requested, so the callback never fires and the caller's
		// placeholder stays on screen.
		if (!TextUtils.isEmpty(message.getFileInfo())) {
			QDFileBody fileBody = QDGson.getGson().fromJson(
					message.getFileInfo(), QDFileBody.class);
			// The download URL is the web file server base joined with the relative URL from the
			// file body.
			String url = QDUtils.getWebFileServer() + fileBody.getUrl();
			QDClient.getInstance().getFileManager()
					.downloadFile(savePath, url, callBack);
		}
	}

	/**
	 * 取文件名的最后一段，保存路径始终位于对应的目录下
	 *
	 * @param name
	 * @return
	 */
	private static String localFileName(String name) {
		// Keeps only the last path segment, so "../x/y.mp4" becomes "y.mp4". A null name becomes
		// "null". A name of "." or ".." becomes "", which leaves the save path as just the
		// directory.
		String fileName = new File(String.valueOf(name)).getName();
		if (".".equals(fileName) || "..".equals(fileName)) {
			return "";
		}
		return fileName;
	}

	private static void displayImage(Context context, ImageView imageView,
			String url) {
		// A null context returns before Glide is used, leaving the current image in place.
		if(context==null){
			return;
		}
		// Any string containing "http" loads as a GlideUrl with an empty header map; everything
		// else is passed to Glide as a local path.
		if (url.contains("http")) {
			Glide.with(context).load(new GlideUrl(url, new Headers() {
				@Override
				public Map<String, String> getHeaders() {
					return Collections.emptyMap();
				}
			})).into(imageView);
		} else {
			Glide.with(context).load(url).into(imageView);
		}
	}

	/**
	 * 弹出复制粘贴布局
	 * 
	 * @param context
	 * @param view
	 * @param message
	 */
	private static void showPopupWindow(final Context context, final View view,
			final QDMessage message) {
		if (context == null) {
			return;
		}
		// Menu items are built in order: copy only for type "text", delete always, and revoke only
		// for direction 0. For example, a sent text message gets copy, delete and revoke.
		final List<String> popupMenuItemList = new ArrayList<>();
		final String strCopy = context.getResources().getString(R.string.str_copy);
		final String strDel = context.getResources().getString(R.string.str_del);
		final String strForward = context.getResources().getString(R.string.str_forward);
		final String strRevoke = context.getResources().getString(R.string.str_revoke);
		if (message.getType().equalsIgnoreCase("text")) {
			popupMenuItemList.add(strCopy);  //添加Text专有功能
		}
		popupMenuItemList.add(strDel);
		if (message.getDirection() == 0) {
			popupMenuItemList.add(strRevoke);
		}


		final QDCopyPopupList popupList = new QDCopyPopupList();
		popupList.init(context, view, popupMenuItemList,
				new QDCopyPopupList.OnPopupListClickListener() {
					@Override
					public void onPopupListClick(View contextView,
												 int contextPosition, int position) {
						// The tapped position is mapped back to its label string, and the action
						// is chosen by comparing that label with the resource strings, ignoring
						// case.
						String item = popupMenuItemList.get(position);
						if (item.equalsIgnoreCase(strCopy)) {
							//复制
							copyText(context, message);

						} else if (item.equalsIgnoreCase(strDel)) {
							// 删除
							QDMessageDao.getInstance().deleteMessageByMsgId(message.getMsgId());
							((QDChatActivity) context).deleteMessage(message.getMsgId());
						} else if (item.equalsIgnoreCase(strForward)) {
							// 转发
						} else if (item.equalsIgnoreCase(strRevoke)) {
							QDClient.getInstance().revokeMessage(message, new QDResultCallBack() {
								@Override
								public void onSuccess(Object result) {
									// 撤回消息
									((QDChatActivity) context).revokeMessage(message.getMsgId());
									// A chat with no group id is looked up under the other party's
									// account: the receiver if the current account sent the
									// message, otherwise the sender. Group messages use the group
									// id. The session subject changes only if its latest message
									// id is the revoked one.
									QDSession session =null;
									if (TextUtils.isEmpty(message.getGroupId())) {
										if(message.getSenderAccount().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())){
											session= QDSessionDao.getInstance().getSessionById(message.getReceiverAccount());
										}else{
											session=QDSessionDao.getInstance().getSessionById(message.getSenderAccount());
										}
									} else {
										session = QDSessionDao.getInstance().getSessionById(message.getGroupId());
									}
									if(session.getMsgId().equalsIgnoreCase(message.getMsgId())){
										session.setSubject("您撤回了一条消息");
										QDSessionDao.getInstance().updateSession(session);
									}

								}

								@Override
								public void onError(String errorMsg) {

								}
							});
						}

					}
				});

		// The popup's indicator arrow is drawn 16 dp wide and 8 dp high in dark gray.
		popupList.setIndicatorView(popupList.getDefaultIndicatorView(
				popupList.dp2px(16), popupList.dp2px(8),
				Color.DKGRAY));
	}

	private static void copyText(Context context, QDMessage message) {
		String content = message.getText();
		// The message text is placed on the system clipboard as plain text with the label "Label",
		// and a toast confirms the copy.
		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("Label", content);
		clipboardManager.setPrimaryClip(clipData);
		QDUtil.showToast(context, "已复制到剪切板");
	}
}
