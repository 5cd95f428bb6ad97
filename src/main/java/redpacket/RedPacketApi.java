package redpacket;

import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.money.redpacket.dto.RedPacketDataWrapper;
import com.ss.android.lark.money.redpacket.dto.RedPacketDetail;
import com.ss.android.lark.money.redpacket.dto.RedPacketGrabResponse;
import com.ss.android.lark.money.redpacket.dto.RedPacketHistoryResponse;
import com.ss.android.lark.money.redpacket.dto.RedPacketInfo;

import config.RedPacketConfig;
import request.RedPacketConfigRequest;

/**
 * Every method returns void, and results arrive only through the supplied IGetDataCallback.
 * getRedPacketDetail takes both a token and the needToken flag. In sendRedPacket, optionalFlag is
 * a boxed Boolean, so unlike the three primitive flags it may be null. The sent and received
 * history calls share one signature and response type, and pageSize bounds each page.
 */
public interface RedPacketApi {

    /**
     * 创建Token
     */
    void fetchToken(IGetDataCallback<String> callback);

    /**
     * 请求红包简要信息
     *
     * @param redPacketId 红包ID
     * @param needToken 是否需要密钥
     * @param callback 回调{@link RedPacketInfo}
     */
    void getRedPacketInfo(String redPacketId, boolean needToken, IGetDataCallback<RedPacketInfo> callback);

    /**
     * 请求红包领取列表和红包领取结果
     *
     * @param redPacketId 红包ID
     * @param token 口令密钥
     * @param callback 回调{@link RedPacketGrabResponse}
     */
    void grabRedPacket(String redPacketId, String token, IGetDataCallback<RedPacketGrabResponse> callback);

    /**
     * 请求红包详情
     *
     * @param redPacketId 红包ID
     * @param needToken 是否需要密钥
     * @param callback 回调{@link RedPacketDetail}
     */
    void getRedPacketDetail(String redPacketId, String token, boolean needToken, IGetDataCallback<RedPacketDetail> callback);

    /**
     * 更新红包相关信息
     *
     * @param callback 回调{@link RedPacketConfig}
     */
    void fetchRedPacketConfig(RedPacketConfigRequest request, IGetDataCallback<RedPacketConfig> callback);

    /**
     * 刷新红包简要信息和详情
     *
     * @param redPacketId 红包ID
     * @param needToken 是否需要密钥
     * @param callback 回调{@link RedPacketDataWrapper}
     */
    void getRedPacketData(String redPacketId, boolean needToken,
                          IGetDataCallback<RedPacketDataWrapper> callback);

    /**
     * 拉取发出的红包列表和红包详细
     *
     * @param type 获取类型
     * @param pageSize 页大小
     * @param callback 回调{@link RedPacketHistoryResponse}
     */
    void getSentRedPackets(int type, String userID, int pageSize,
                           IGetDataCallback<RedPacketHistoryResponse> callback);

    /**
     * 拉取收到的红包列表和红包详细
     *
     * @param type 获取类型
     * @param pageSize 页大小
     * @param callback 回调{@link RedPacketHistoryResponse}
     */
    void getReceivedRedPackets(int type, String userID, int pageSize,
                               IGetDataCallback<RedPacketHistoryResponse> callback);

    /**
     * 发送红包
     *
     * @param callback 回调{@link String}
     */
    void sendRedPacket(String token, boolean firstFlag, boolean secondFlag, boolean thirdFlag,
                       Boolean optionalFlag, IGetDataCallback<String> callback);
}
