package com.hb.common.android;

public final class R {
	public static final class attr {
		public static final int commonlogo = 0x7f0100f2;
	}
	public static final class drawable {
		public static final int arrow = 0x7f020053;
		public static final int point_normal = 0x7f020134;
		public static final int point_selected = 0x7f020135;
		public static final int questionview_default = 0x7f02017b;
	}
	public static final class id {
		public static final int footer_progressBar = 0x7f0e0144;
		public static final int footer_tipsTextView = 0x7f0e0143;
		public static final int head_arrowImageView = 0x7f0e0147;
		public static final int head_contentLayout = 0x7f0e0145;
		public static final int head_lastUpdatedTextView = 0x7f0e014a;
		public static final int head_progressBar = 0x7f0e0148;
		public static final int head_progressBar_Old = 0x7f0e014b;
		public static final int head_tipsTextView = 0x7f0e0149;
		public static final int head_layout_image = 0x7f0e0146;
	}
	public static final class layout {
		public static final int list_footer = 0x7f030060;
		public static final int list_header = 0x7f030061;
	}
	public static final class styleable {
		public static final int ListEmptyView_commonlogo = 1;
		public static final int ListEmptyView_android_text = 0;
		public static final int[] ListEmptyView = { android.R.attr.text, R.attr.commonlogo};
	}
}
