/*
 * Turns a JSON reply to a new-comment request into a CommentNewStatus by copying its status,
 * comment id and message strings. One shared parser comes from getInstance, and parsing keeps no
 * state between calls.
 */
package com.ralvadex.magazine.net.parser;

import com.ralvadex.magazine.model.CommentNewStatus;

import org.json.JSONObject;

public class CommentNewStatusParser extends IParser<CommentNewStatus> {

	private CommentNewStatusParser() {}

	/**
	 * The holder class is loaded, and the single parser built, only when getInstance first reads
	 * this field.
	 */
	private static class CommentNewStatusHolder {
		public static final CommentNewStatusParser instance = new CommentNewStatusParser();
	}

	public static CommentNewStatusParser getInstance() {
		return CommentNewStatusHolder.instance;
	}

	private static enum CommentNewStatusPro {
		STATUS("status"),
		COMMENTID("commentid"),
		MESSAGE("message");

		CommentNewStatusPro(String name) {
			mName = name;
		}

		private String mName;

		@Override
		public String toString() {
			return mName;
		}
	}

	/**
	 * optString yields an empty string for a missing key, so every field is set even when the
	 * reply lacks it.
	 */
	@Override
	public CommentNewStatus parser(JSONObject jsonObject) {
		CommentNewStatus commentNewStatus = new CommentNewStatus();
		commentNewStatus.setCommentid(jsonObject
				.optString(CommentNewStatusPro.COMMENTID.toString()));
		commentNewStatus.setStatus(jsonObject
				.optString(CommentNewStatusPro.STATUS.toString()));
		commentNewStatus.setMessage(jsonObject
				.optString(CommentNewStatusPro.MESSAGE.toString()));
		return commentNewStatus;
	}
}
