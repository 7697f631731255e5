package com.example.jpushdemo;

public final class R {

	public static final class drawable {
		public static final int border_bg = 2130837626;
		public static final int bottom_bg = 2130837627;
		public static final int corners_bg = 2130837779;
		public static final int ic_launcher = 2130837891;
		public static final int jpush_ic_richpush_actionbar_back = 2130837946;
		public static final int jpush_ic_richpush_actionbar_divider = 2130837947;
		/**
		  * 用于推送notification的图标
		 */
		public static final int jpush_notification_icon = 2130837948;
		public static final int richpush_btn_selector = 2130838090;
		public static final int richpush_progressbar = 2130838091;
		public static final int stripes = 2130838172;
		public static final int tiledstripes = 2130838188;
		public static final int top_bg = 2130838197;
	}

	public static final class layout {
		public static final int customer_notitfication_layout = 2130968678;
		public static final int customer_notitfication_layout_one = 2130968679;
		public static final int jpush_popwin_layout = 2130968744;
		public static final int jpush_webview_layout = 2130968745;
		public static final int set_push_time = 2130968831;
		
	}


	public static final class id {
		public static final int actionbarLayoutId = 2131756639;
		public static final int fullWebView = 2131756645;
		public static final int icon = 2131756241;
		public static final int imgRichpushBtnBack = 2131756641;
		public static final int imgView = 2131756642;
		public static final int layout_root = 2131756399;
		public static final int m_icon = 2131756518;
		public static final int m_text = 2131756520;
		public static final int m_title = 2131756519;
		public static final int popLayoutId = 2131756637;
		public static final int pushPrograssBar = 2131756644;
		public static final int rlRichpushTitleBar = 2131756640;
		public static final int text = 2131755062;
		public static final int time = 2131756517;
		public static final int title = 2131755066;
		public static final int tvRichpushTitle = 2131756643;
		public static final int wvPopwin = 2131756638;
		
		/**开始时间*/
		public static final int start_time = 2131756791;
		/**结束时间*/
		public static final int end_time = 2131756792;
		/**设置时间*/
		public static final int bu_setTime = 2131756793;
		public static final int cb_monday = 2131756784;
		public static final int cb_tuesday = 2131756785;
		public static final int cb_wednesday = 2131756786;
		public static final int cb_thursday = 2131756787;
		public static final int cb_saturday = 2131756789;
		public static final int cb_friday = 2131756788;
		public static final int cb_sunday = 2131756790;
		
	}

	public static final class style {
		 /** 自定义dialog style*/
		public static final int MyDialogStyle=2131427584;
	}
}
