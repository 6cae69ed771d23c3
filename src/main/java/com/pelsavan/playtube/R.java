package com.pelsavan.playtube;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f060021;

    public static int purple_200 = 0x7f0603ba;

    public static int purple_500 = 0x7f0603bb;

    public static int purple_700 = 0x7f0603bc;

    public static int teal_200 = 0x7f0603c9;

    public static int teal_700 = 0x7f0603ca;

    public static int white = 0x7f0603cf;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 0x7f0800e6;

    public static int ic_launcher_foreground = 0x7f0800e7;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_round = 0x7f0f0001;
  }

  public static final class string {
    private string() {}

    public static int add_to_favorites = 0x7f11001b;

    public static int app_name = 0x7f11001f;

    public static int apply = 0x7f110021;

    public static int audio = 0x7f110022;

    public static int auto = 0x7f110023;

    public static int auto_generated = 0x7f110024;

    public static int back = 0x7f110025;

    public static int back_online = 0x7f110026;

    public static int background_play = 0x7f110027;

    public static int background_play_desc = 0x7f110028;

    public static int by_author = 0x7f110034;

    public static int cancel = 0x7f11003c;

    public static int clean_now = 0x7f110040;

    public static int clear = 0x7f110041;

    public static int clear_all = 0x7f110042;

    public static int clear_history_desc = 0x7f110043;

    public static int clear_history_title = 0x7f110044;

    public static int close = 0x7f110046;

    public static int close_app_desc = 0x7f110047;

    public static int close_app_on_finish = 0x7f110048;

    public static int delete = 0x7f11004e;

    public static int delete_download_desc = 0x7f11004f;

    public static int delete_download_title = 0x7f110050;

    public static int description = 0x7f110051;

    public static int discover_new = 0x7f110052;

    public static int discover_videos = 0x7f110053;

    public static int download = 0x7f110054;

    public static int download_all = 0x7f110055;

    public static int download_quality = 0x7f110056;

    public static int downloaded = 0x7f110057;

    public static int downloads = 0x7f110058;

    public static int duration = 0x7f11005a;

    public static int ends_at = 0x7f11005b;

    public static int error_prefix = 0x7f11006f;

    public static int favorites = 0x7f1100a7;

    public static int go_to_downloads = 0x7f1100a8;

    public static int high_quality = 0x7f1100aa;

    public static int history = 0x7f1100ab;

    public static int history_cleared = 0x7f1100ac;

    public static int incognito_label = 0x7f1100af;

    public static int info = 0x7f1100b1;

    public static int language_auto_generated = 0x7f1100b3;

    public static int library = 0x7f1100b4;

    public static int like = 0x7f1100b5;

    public static int liked = 0x7f1100b6;

    public static int loading = 0x7f1100b7;

    public static int more = 0x7f11012e;

    public static int no_description = 0x7f11017a;

    public static int no_downloads = 0x7f11017b;

    public static int no_downloads_desc = 0x7f11017c;

    public static int no_favorites = 0x7f11017d;

    public static int no_favorites_desc = 0x7f11017e;

    public static int no_history = 0x7f11017f;

    public static int no_history_desc = 0x7f110180;

    public static int no_internet = 0x7f110181;

    public static int no_playlists = 0x7f110182;

    public static int no_playlists_desc = 0x7f110183;

    public static int no_subscriptions = 0x7f110184;

    public static int no_subscriptions_desc = 0x7f110185;

    public static int no_subscriptions_videos = 0x7f110186;

    public static int no_videos_found = 0x7f110187;

    public static int normal_speed = 0x7f110188;

    public static int not_interested = 0x7f110189;

    public static int off = 0x7f11018b;

    public static int offline_dialog_text = 0x7f11018c;

    public static int pause_watch_history = 0x7f110192;

    public static int personalized_desc = 0x7f110193;

    public static int personalized_title = 0x7f110194;

    public static int play_now = 0x7f110195;

    public static int playback_speed = 0x7f110196;

    public static int playlist = 0x7f110197;

    public static int playlist_download_quality = 0x7f110198;

    public static int playlists = 0x7f110199;

    public static int quality = 0x7f11019a;

    public static int recent_searches = 0x7f11019d;

    public static int related_videos = 0x7f11019e;

    public static int remove_from_favorites = 0x7f11019f;

    public static int retry = 0x7f1101a0;

    public static int save = 0x7f1101a1;

    public static int saved = 0x7f1101a2;

    public static int search = 0x7f1101a3;

    public static int search_offline = 0x7f1101a5;

    public static int search_placeholder = 0x7f1101a6;

    public static int see_all = 0x7f1101aa;

    public static int settings = 0x7f1101ac;

    public static int share = 0x7f1101ad;

    public static int sleep_timer = 0x7f1101b0;

    public static int smart_cleanup_desc = 0x7f1101b1;

    public static int smart_cleanup_title = 0x7f1101b2;

    public static int sort_most_viewed = 0x7f1101b4;

    public static int sort_newest = 0x7f1101b5;

    public static int sort_relevance = 0x7f1101b6;

    public static int sort_top_rated = 0x7f1101b7;

    public static int subscribe = 0x7f1101bc;

    public static int subscribed = 0x7f1101bd;

    public static int subscribers_count = 0x7f1101be;

    public static int subscribers_hidden = 0x7f1101bf;

    public static int subscriptions = 0x7f1101c0;

    public static int subtitles = 0x7f1101c1;

    public static int tab_for_you = 0x7f1101c4;

    public static int tab_subscriptions = 0x7f1101c5;

    public static int timer_15 = 0x7f1101c7;

    public static int timer_30 = 0x7f1101c8;

    public static int timer_45 = 0x7f1101c9;

    public static int timer_60 = 0x7f1101ca;

    public static int timer_end_of_video = 0x7f1101cb;

    public static int timer_end_of_video_active = 0x7f1101cc;

    public static int timer_minutes_placeholder = 0x7f1101cd;

    public static int timer_minutes_remaining = 0x7f1101ce;

    public static int timer_off = 0x7f1101cf;

    public static int toggle_subtitles = 0x7f1101d0;

    public static int up_next = 0x7f1101d3;

    public static int video = 0x7f1101d4;

    public static int video_count = 0x7f1101d5;

    public static int video_quality = 0x7f1101d6;

    public static int videos = 0x7f1101d7;

    public static int waiting_for_connection = 0x7f1101d8;
  }

  public static final class style {
    private style() {}

    public static int Theme_App_Starting = 0x7f1202c1;

    public static int Theme_PlayTube = 0x7f120381;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;
  }
}
