/*
 * Numeric event codes, each labelled by its trailing comment: account, role and ad events in the
 * low 100s, and sharing, video and export/import events from 150 up.
 */
package game;

public class ReportConstant {

    public static int UserRegister = 101;   // 用户注册
    public static int UserLogin = 102;      // 玩家登录
    public static int CreateRole = 112;     // 创建角色
    public static int RoleLogin = 113;      // 角色登录
    public static int AdShow = 143;         // 广告展示

    /**
     * Codes 153 and 156 do not appear in this list.
     */
    public static int WxShareMiniGame = 150;    // 微信转发
    public static int WxShareNewCreate = 151;   // 新建角色分享
    public static int WatchVideoStart = 152;    // 激励视频开始观看
    public static int WxShareSuccess = 154;     // 分享成功
    public static int WatchVideoEnd = 155;      // 视频播放完成
    public static int ExportClick = 157;        // 导出点击
    public static int ExportSuccess = 158;      // 导出成功
    public static int ImportLaunch = 159;       // 导入启动
    public static int ImportAuthorization = 160;// 导入授权

}
