/*
 * Holds one language's interface texts as plain strings that Gson fills by reflection straight
 * into the private fields, since the class has no setters and no declared constructor. The pages
 * read them through MyApp.language, for example the movie player's leave and resume dialogs and
 * the splash screen's no-connection message. Nothing here supplies a default, so every getter
 * returns exactly what the language's object held for that key.
 */
package tordetra.tv.models;

/**
 * The word set: every text the app shows to the user, one getter per word, read with Gson from the
 * "words" object of a language in words.json (see storage.LocaleHelper).
 */
public class WordModels {
    private String add_m3u, add_playlist, add_to_favorite, all, app_is_up_to_date, audio_track, auto_update_2day, auto_update_everyday;
    /**
     * The fields run in sorted order of their keys, upper case before underscore (selectPlayer
     * before select_all), with the two keys that start with an underscore put last; the getters
     * below keep the same order.
     */
    private String auto_update_everytime, automatic, cancel, cant_add_this_movie, cast, catch_up, change_language, change_playlist;
    private String check_internet, clear_channel_header, clear_history_channels, clear_history_movies, clear_history_series, clear_movie_header, clear_series_header, confirm_pass_cant_empty;
    private String confirm_pass_not_matched, confirm_password, connect, delete, delete_playlist, device_key, edit, enable_subtitles;
    private String enter_m3u, epg, exit, exit_description, external_player, favorite, hide_live_category, hide_series_category;
    private String hide_vod_category, home, install_external_player, live_sort, live_stream_format, live_tv, lock, mac_address;
    private String movie, movie_is_added_to_fav, movie_is_removed_from_fav, movies, mx_player, new_pass_cant_empty, new_pass_length, new_password;
    private String new_software_update_available, no, no_audio, no_connection, no_epg_avaliable, no_episode, no_information, no_recently_channels;
    private String no_recently_movies, no_recently_series, no_result, no_subtitle, no_trailer, ok, open_website, parent_control;
    private String parent_pass_cant_empty, parent_pass_changed, pass_incorrect, password, pay_with_google_pay, play, play_back_error, play_back_error_description;
    private String playlist_name, playlist_protected, port, put_m3u_link, put_password, put_username, recently_viewed, remove_favorites;
    /**
     * selectPlayer is the only camel-case name, and Gson matches keys case-sensitively, so the
     * JSON must use this exact form.
     */
    private String request_download, resume_to_watch, retry, search_by_title, search_category, search_channels, see_all, selectPlayer;
    private String select_all, select_categories_you_want_to_hide, select_device_type, series, settings, skip, sort_a_z, sort_z_a;
    /**
     * str_continue and string_default can't lose their prefixes, because continue and default are
     * Java reserved words and can't be field names.
     */
    private String str_continue, str_edit_playlist, str_more_episodes, str_no_lock_channels, str_playlist_uploaded_successfully, str_update_playlist, str_yes, string_default;
    /**
     * subtitel_background, subtitel_color and subtitel_size keep their keys' spelling, which
     * differs from subtitle and subtitle_settings beside them.
     */
    private String subtitel_background, subtitel_color, subtitel_size, subtitle, subtitle_settings, time_format, trailer, update_failed;
    /**
     * A Java name can't begin with a digit, so _12_hour_format and _24_hour_format start with an
     * underscore, and the matching JSON keys must carry it too.
     */
    private String update_now, username, vlc_player, want_delete_playlist, want_external_player, xtreme_codes, _12_hour_format, _24_hour_format;

    /**
     * Each getter returns its field as read: null for a key the language lacks, with no fallback
     * to another language in this class.
     */
    public String getAdd_m3u() { return add_m3u; }
    public String getAdd_playlist() { return add_playlist; }
    public String getAdd_to_favorite() { return add_to_favorite; }
    public String getAll() { return all; }
    public String getApp_is_up_to_date() { return app_is_up_to_date; }
    public String getAudio_track() { return audio_track; }
    public String getAuto_update_2day() { return auto_update_2day; }
    public String getAuto_update_everyday() { return auto_update_everyday; }
    public String getAuto_update_everytime() { return auto_update_everytime; }
    public String getAutomatic() { return automatic; }
    public String getCancel() { return cancel; }
    /**
     * The phone movie player shows this in a toast when asked to favourite a movie from an adult
     * category.
     */
    public String getCant_add_this_movie() { return cant_add_this_movie; }
    public String getCast() { return cast; }
    public String getCatch_up() { return catch_up; }
    public String getChange_language() { return change_language; }
    public String getChange_playlist() { return change_playlist; }
    public String getCheck_internet() { return check_internet; }
    public String getClear_channel_header() { return clear_channel_header; }
    public String getClear_history_channels() { return clear_history_channels; }
    public String getClear_history_movies() { return clear_history_movies; }
    public String getClear_history_series() { return clear_history_series; }
    public String getClear_movie_header() { return clear_movie_header; }
    public String getClear_series_header() { return clear_series_header; }
    public String getConfirm_pass_cant_empty() { return confirm_pass_cant_empty; }
    public String getConfirm_pass_not_matched() { return confirm_pass_not_matched; }
    public String getConfirm_password() { return confirm_password; }
    public String getConnect() { return connect; }
    public String getDelete() { return delete; }
    public String getDelete_playlist() { return delete_playlist; }
    public String getDevice_key() { return device_key; }
    public String getEdit() { return edit; }
    public String getEnable_subtitles() { return enable_subtitles; }
    public String getEnter_m3u() { return enter_m3u; }
    public String getEpg() { return epg; }
    /**
     * getExit and getExit_description give the title and the text of the movie player's leave
     * dialog.
     */
    public String getExit() { return exit; }
    public String getExit_description() { return exit_description; }
    public String getExternal_player() { return external_player; }
    public String getFavorite() { return favorite; }
    public String getHide_live_category() { return hide_live_category; }
    public String getHide_series_category() { return hide_series_category; }
    public String getHide_vod_category() { return hide_vod_category; }
    public String getHome() { return home; }
    public String getInstall_external_player() { return install_external_player; }
    public String getLive_sort() { return live_sort; }
    public String getLive_stream_format() { return live_stream_format; }
    public String getLive_tv() { return live_tv; }
    public String getLock() { return lock; }
    public String getMac_address() { return mac_address; }
    public String getMovie() { return movie; }
    public String getMovie_is_added_to_fav() { return movie_is_added_to_fav; }
    public String getMovie_is_removed_from_fav() { return movie_is_removed_from_fav; }
    public String getMovies() { return movies; }
    public String getMx_player() { return mx_player; }
    public String getNew_pass_cant_empty() { return new_pass_cant_empty; }
    public String getNew_pass_length() { return new_pass_length; }
    public String getNew_password() { return new_password; }
    public String getNew_software_update_available() { return new_software_update_available; }
    /**
     * getNo labels the negative button of both movie player dialogs; on the resume question it
     * means playing on from the start.
     */
    public String getNo() { return no; }
    public String getNo_audio() { return no_audio; }
    /**
     * The splash screen passes this to the activation dialog when the app-info request got no
     * answer.
     */
    public String getNo_connection() { return no_connection; }
    public String getNo_epg_avaliable() { return no_epg_avaliable; }
    public String getNo_episode() { return no_episode; }
    public String getNo_information() { return no_information; }
    public String getNo_recently_channels() { return no_recently_channels; }
    public String getNo_recently_movies() { return no_recently_movies; }
    public String getNo_recently_series() { return no_recently_series; }
    /**
     * The cast member's movie page shows this when the credits answer is empty, unsuccessful or
     * failed.
     */
    public String getNo_result() { return no_result; }
    /**
     * The movie player toasts this when a subtitle download reply has no link or the player was
     * already released.
     */
    public String getNo_subtitle() { return no_subtitle; }
    public String getNo_trailer() { return no_trailer; }
    public String getOk() { return ok; }
    public String getOpen_website() { return open_website; }
    public String getParent_control() { return parent_control; }
    public String getParent_pass_cant_empty() { return parent_pass_cant_empty; }
    public String getParent_pass_changed() { return parent_pass_changed; }
    public String getPass_incorrect() { return pass_incorrect; }
    /**
     * getPassword and getUsername hold display texts only; they are unrelated to the panel
     * credentials the player reads through SettingsStore.
     */
    public String getPassword() { return password; }
    public String getPay_with_google_pay() { return pay_with_google_pay; }
    public String getPlay() { return play; }
    public String getPlay_back_error() { return play_back_error; }
    public String getPlay_back_error_description() { return play_back_error_description; }
    public String getPlaylist_name() { return playlist_name; }
    public String getPlaylist_protected() { return playlist_protected; }
    public String getPort() { return port; }
    public String getPut_m3u_link() { return put_m3u_link; }
    public String getPut_password() { return put_password; }
    public String getPut_username() { return put_username; }
    public String getRecently_viewed() { return recently_viewed; }
    public String getRemove_favorites() { return remove_favorites; }
    public String getRequest_download() { return request_download; }
    /**
     * Title of the question the movie player asks when a stored resume position exists.
     */
    public String getResume_to_watch() { return resume_to_watch; }
    public String getRetry() { return retry; }
    public String getSearch_by_title() { return search_by_title; }
    public String getSearch_category() { return search_category; }
    public String getSearch_channels() { return search_channels; }
    public String getSee_all() { return see_all; }
    /**
     * Unlike the other getters, this one keeps the key's camel case.
     */
    public String getSelectPlayer() { return selectPlayer; }
    public String getSelect_all() { return select_all; }
    public String getSelect_categories_you_want_to_hide() { return select_categories_you_want_to_hide; }
    public String getSelect_device_type() { return select_device_type; }
    public String getSeries() { return series; }
    public String getSettings() { return settings; }
    public String getSkip() { return skip; }
    public String getSort_a_z() { return sort_a_z; }
    public String getSort_z_a() { return sort_z_a; }
    public String getStr_continue() { return str_continue; }
    public String getStr_edit_playlist() { return str_edit_playlist; }
    public String getStr_more_episodes() { return str_more_episodes; }
    public String getStr_no_lock_channels() { return str_no_lock_channels; }
    public String getStr_playlist_uploaded_successfully() { return str_playlist_uploaded_successfully; }
    public String getStr_update_playlist() { return str_update_playlist; }
    /**
     * str_yes is the positive button of the movie player's leave and resume dialogs.
     */
    public String getStr_yes() { return str_yes; }
    public String getString_default() { return string_default; }
    public String getSubtitel_background() { return subtitel_background; }
    public String getSubtitel_color() { return subtitel_color; }
    public String getSubtitel_size() { return subtitel_size; }
    public String getSubtitle() { return subtitle; }
    public String getSubtitle_settings() { return subtitle_settings; }
    public String getTime_format() { return time_format; }
    public String getTrailer() { return trailer; }
    public String getUpdate_failed() { return update_failed; }
    public String getUpdate_now() { return update_now; }
    public String getUsername() { return username; }
    public String getVlc_player() { return vlc_player; }
    public String getWant_delete_playlist() { return want_delete_playlist; }
    public String getWant_external_player() { return want_external_player; }
    public String getXtreme_codes() { return xtreme_codes; }
    /**
     * The getter names keep the field's leading underscore, giving get_12_hour_format and
     * get_24_hour_format.
     */
    public String get_12_hour_format() { return _12_hour_format; }
    public String get_24_hour_format() { return _24_hour_format; }
}
