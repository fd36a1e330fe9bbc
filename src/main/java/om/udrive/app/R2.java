/*
 * Holds the app's resource ids as static ints, with one nested class per resource type, in the
 * layout of an R class. Neither R2 nor its nested classes can be instantiated, since every
 * constructor is private. The fields are not final, so they are not compile-time constants: javac
 * won't inline them, they can't be switch case labels, and code in this package can reassign them.
 * In every nested class shown, all ids share their upper four hex digits, and the lower four rise
 * in field order, though not always by one.
 */
package om.udrive.app;

/**
 * Package-private, so only code in om.udrive.app can refer to these ids by name.
 */
final class R2 {
  private R2() {}

  public static final class color {
    private color() {}

    /**
     * The color ids share 0x7f06 but are not consecutive: colorPrimary at 0x0046 is followed by
     * iconBackground at 0x00b5.
     */
    public static int colorPrimary = 0x7f060046;

    public static int iconBackground = 0x7f0600b5;

    public static int notification_icon_color = 0x7f060423;

    public static int splash_mark_dot = 0x7f06045d;

    public static int splash_mark_stroke = 0x7f06045e;

    public static int splashscreen_background = 0x7f06045f;
  }

  public static final class drawable {
    private drawable() {}

    public static int __node_modules_rnmapbox_maps_lib_module_assets_heading = 0x7f080028;

    /**
     * The 20 door frames take consecutive ids from 0x7f080078 to 0x7f08008b, so frame n is
     * 0x7f080078 + n. For n = 19 that gives 0x78 + 0x13 = 0x8b.
     */
    public static int assets_car3d_door_door_000 = 0x7f080078;

    public static int assets_car3d_door_door_001 = 0x7f080079;

    public static int assets_car3d_door_door_002 = 0x7f08007a;

    public static int assets_car3d_door_door_003 = 0x7f08007b;

    public static int assets_car3d_door_door_004 = 0x7f08007c;

    public static int assets_car3d_door_door_005 = 0x7f08007d;

    public static int assets_car3d_door_door_006 = 0x7f08007e;

    public static int assets_car3d_door_door_007 = 0x7f08007f;

    public static int assets_car3d_door_door_008 = 0x7f080080;

    public static int assets_car3d_door_door_009 = 0x7f080081;

    public static int assets_car3d_door_door_010 = 0x7f080082;

    public static int assets_car3d_door_door_011 = 0x7f080083;

    public static int assets_car3d_door_door_012 = 0x7f080084;

    public static int assets_car3d_door_door_013 = 0x7f080085;

    public static int assets_car3d_door_door_014 = 0x7f080086;

    public static int assets_car3d_door_door_015 = 0x7f080087;

    public static int assets_car3d_door_door_016 = 0x7f080088;

    public static int assets_car3d_door_door_017 = 0x7f080089;

    public static int assets_car3d_door_door_018 = 0x7f08008a;

    public static int assets_car3d_door_door_019 = 0x7f08008b;

    /**
     * The puck frames continue the run with no gap: 24 ids from 0x7f08008c, so frame 23 is 0x8c +
     * 0x17 = 0xa3.
     */
    public static int assets_car3d_puck_puck_000 = 0x7f08008c;

    public static int assets_car3d_puck_puck_001 = 0x7f08008d;

    public static int assets_car3d_puck_puck_002 = 0x7f08008e;

    public static int assets_car3d_puck_puck_003 = 0x7f08008f;

    public static int assets_car3d_puck_puck_004 = 0x7f080090;

    public static int assets_car3d_puck_puck_005 = 0x7f080091;

    public static int assets_car3d_puck_puck_006 = 0x7f080092;

    public static int assets_car3d_puck_puck_007 = 0x7f080093;

    public static int assets_car3d_puck_puck_008 = 0x7f080094;

    public static int assets_car3d_puck_puck_009 = 0x7f080095;

    public static int assets_car3d_puck_puck_010 = 0x7f080096;

    public static int assets_car3d_puck_puck_011 = 0x7f080097;

    public static int assets_car3d_puck_puck_012 = 0x7f080098;

    public static int assets_car3d_puck_puck_013 = 0x7f080099;

    public static int assets_car3d_puck_puck_014 = 0x7f08009a;

    public static int assets_car3d_puck_puck_015 = 0x7f08009b;

    public static int assets_car3d_puck_puck_016 = 0x7f08009c;

    public static int assets_car3d_puck_puck_017 = 0x7f08009d;

    public static int assets_car3d_puck_puck_018 = 0x7f08009e;

    public static int assets_car3d_puck_puck_019 = 0x7f08009f;

    public static int assets_car3d_puck_puck_020 = 0x7f0800a0;

    public static int assets_car3d_puck_puck_021 = 0x7f0800a1;

    public static int assets_car3d_puck_puck_022 = 0x7f0800a2;

    public static int assets_car3d_puck_puck_023 = 0x7f0800a3;

    /**
     * The 36 turntable frames follow from 0x7f0800a4. Frame 10 is 0xa4 + 0x0a = 0xae, matching
     * frame_010 below.
     */
    public static int assets_car3d_turntable_frame_000 = 0x7f0800a4;

    public static int assets_car3d_turntable_frame_001 = 0x7f0800a5;

    public static int assets_car3d_turntable_frame_002 = 0x7f0800a6;

    public static int assets_car3d_turntable_frame_003 = 0x7f0800a7;

    public static int assets_car3d_turntable_frame_004 = 0x7f0800a8;

    public static int assets_car3d_turntable_frame_005 = 0x7f0800a9;

    public static int assets_car3d_turntable_frame_006 = 0x7f0800aa;

    public static int assets_car3d_turntable_frame_007 = 0x7f0800ab;

    public static int assets_car3d_turntable_frame_008 = 0x7f0800ac;

    public static int assets_car3d_turntable_frame_009 = 0x7f0800ad;

    public static int assets_car3d_turntable_frame_010 = 0x7f0800ae;

    public static int assets_car3d_turntable_frame_011 = 0x7f0800af;

    public static int assets_car3d_turntable_frame_012 = 0x7f0800b0;

    public static int assets_car3d_turntable_frame_013 = 0x7f0800b1;

    public static int assets_car3d_turntable_frame_014 = 0x7f0800b2;

    public static int assets_car3d_turntable_frame_015 = 0x7f0800b3;

    public static int assets_car3d_turntable_frame_016 = 0x7f0800b4;

    public static int assets_car3d_turntable_frame_017 = 0x7f0800b5;

    public static int assets_car3d_turntable_frame_018 = 0x7f0800b6;

    public static int assets_car3d_turntable_frame_019 = 0x7f0800b7;

    public static int assets_car3d_turntable_frame_020 = 0x7f0800b8;

    public static int assets_car3d_turntable_frame_021 = 0x7f0800b9;

    public static int assets_car3d_turntable_frame_022 = 0x7f0800ba;

    public static int assets_car3d_turntable_frame_023 = 0x7f0800bb;

    public static int assets_car3d_turntable_frame_024 = 0x7f0800bc;

    public static int assets_car3d_turntable_frame_025 = 0x7f0800bd;

    public static int assets_car3d_turntable_frame_026 = 0x7f0800be;

    public static int assets_car3d_turntable_frame_027 = 0x7f0800bf;

    public static int assets_car3d_turntable_frame_028 = 0x7f0800c0;

    public static int assets_car3d_turntable_frame_029 = 0x7f0800c1;

    public static int assets_car3d_turntable_frame_030 = 0x7f0800c2;

    public static int assets_car3d_turntable_frame_031 = 0x7f0800c3;

    public static int assets_car3d_turntable_frame_032 = 0x7f0800c4;

    public static int assets_car3d_turntable_frame_033 = 0x7f0800c5;

    public static int assets_car3d_turntable_frame_034 = 0x7f0800c6;

    public static int assets_car3d_turntable_frame_035 = 0x7f0800c7;

    /**
     * The nine fixed views and the placeholder continue the same run from 0xc8 to 0xd1. This
     * closes a block of 90 consecutive car ids that began at door_000.
     */
    public static int assets_car3d_views_front = 0x7f0800c8;

    public static int assets_car3d_views_front_left_34 = 0x7f0800c9;

    public static int assets_car3d_views_front_right_34 = 0x7f0800ca;

    public static int assets_car3d_views_left = 0x7f0800cb;

    public static int assets_car3d_views_rear = 0x7f0800cc;

    public static int assets_car3d_views_rear_left_34 = 0x7f0800cd;

    public static int assets_car3d_views_rear_right_34 = 0x7f0800ce;

    public static int assets_car3d_views_right = 0x7f0800cf;

    public static int assets_car3d_views_top = 0x7f0800d0;

    public static int assets_carplaceholder = 0x7f0800d1;

    /**
     * After the car block the ids jump, so counting from a frame's base id holds only inside the
     * run above.
     */
    public static int ic_shortcut_lock = 0x7f08016a;

    public static int ic_shortcut_unlock = 0x7f08016b;

    public static int notification_icon = 0x7f080212;

    public static int rn_edit_text_material = 0x7f080223;

    public static int splash_bmark = 0x7f080229;

    public static int splashscreen = 0x7f08022a;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0b004a;
  }

  public static final class mipmap {
    private mipmap() {}

    /**
     * The three launcher icons take the first three mipmap ids, 0x7f100000 to 0x7f100002.
     */
    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_foreground = 0x7f100001;

    public static int ic_launcher_round = 0x7f100002;
  }

  public static final class raw {
    private raw() {}

    /**
     * The two raw ids are not adjacent: this one is 0x7f120000 and keep is 0x7f120003.
     */
    public static int assets_sounds_beep = 0x7f120000;

    public static int keep = 0x7f120003;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f130020;

    public static int expo_runtime_version = 0x7f1300ba;

    public static int gcm_defaultSenderId = 0x7f1300c9;

    public static int google_api_key = 0x7f1300cd;

    public static int google_app_id = 0x7f1300ce;

    public static int google_crash_reporting_api_key = 0x7f1300cf;

    public static int google_storage_bucket = 0x7f1300d0;

    public static int project_id = 0x7f130175;

    public static int react_native_dev_server_ip = 0x7f130177;

    public static int shortcut_lock = 0x7f13017e;

    public static int shortcut_unlock = 0x7f13017f;

    public static int widget_bimalock_description = 0x7f130193;
  }

  public static final class style {
    private style() {}

    /*
    Base application theme.
    */
    public static int AppTheme = 0x7f14000e;

    /*
    Splash Screen Theme.
    */
    public static int Theme_App_SplashScreen = 0x7f1402a2;
  }

  public static final class xml {
    private xml() {}

    /**
     * Both xml ids share 0x7f16, and the widget provider's id sits two above the shortcuts id.
     */
    public static int shortcuts = 0x7f16000c;

    public static int widgetprovider_bimalock = 0x7f16000e;
  }
}
