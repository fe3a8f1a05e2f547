/*
 * Handles the job server's reply to the handshake. On a success status it creates a hello session
 * and a report session, writes both packets if the channel is open, or marks both ERROR if it is
 * not. It then calls onTwoHands and uploads locally stored crash records. Any other status, or a
 * parse exception, goes to onTwoHands with that code and message.
 */
package com.bmob.btp.command;

import android.content.Context;

import com.bmob.btp.callback.CommonListener;
import com.bmob.btp.callback.ShakeHandListener;
import com.bmob.btp.constant.ErrorCode;
import com.bmob.btp.packet.record.ErrorInfo;
import com.bmob.btp.report.CrashInfo;
import com.bmob.btp.request.ClientSession;
import com.bmob.btp.session.CommandManager;
import com.bmob.btp.session.SessionState;
import com.bmob.db.CrashDatabase;
import com.bmob.utils.BmobLog;
import com.bmob.utils.CommonUtils;

import java.util.List;

/**
 * Name：JobServer返回连接成功后的响应码
 */
public class SecondHandshakeCommand extends BaseCommand {

	private Context context;
	private com.bmob.btp.packet.ResponsePacket packet;
	private ShakeHandListener handListener;
	
	public SecondHandshakeCommand(){
		
	}

	@Override
	public final int getCommandId() {
		return packet.getCode();
	}

	/**
	 * Always true: one reply completes this command.
	 */
	@Override
	public final boolean isFinished() {
		return true;
	}

	@Override
	public final com.bmob.btp.constant.TargetType getTarget() {
		return packet.getType();
	}

	/**
	 * Unregisters by packet code and type, so it needs execute to have run.
	 */
	@Override
	public final void clear() {
		com.bmob.btp.session.CommandManager.getInstance(context).removeCommand(getCommandId(),getTarget());
	}

	@Override
	public final void execute(Context context, com.bmob.net.socket.Channel channel, ClientSession session) {
		this.context = context;
		this.packet = session.getPacket();
		this.handListener = (ShakeHandListener) session.getListener();
		try {
			/**
			* 解析连接Jobserver返回的数据：00（状态码—2字节），说明连接成功后，可以拿到Jobserver的连接通道
			*/
			byte[] payload = packet.getPayload();
			byte[] codeByte = new byte[2];
			for(int i=0; i<codeByte.length; i++){
				codeByte[i] = payload[i];
			}
			// The status is the first two payload bytes plus 30000; for example, a value of 5
			// gives 30005.
			int code = 30000 + cn.bmob.v3.util.bytes.ByteUtils.bytesToInt(codeByte);
			BmobLog.i("command:Two hand返回码= "+code);
			ErrorCode lastError = ErrorCode.fromValue(code);
			if(lastError==ErrorCode.Success){
				/**
				 * 发送hello Message
				 */
				ClientSession helloSession = CommandManager.getInstance(context).createHelloSession();
				/**
				 * 初始化上报session
				 */
				ClientSession reportSession = CommandManager.getInstance(context).createReportSession(null);
				if(channel!=null&&channel.isOpen()){
					channel.write(helloSession.buildPacket());
					channel.write(reportSession.buildPacket());
				}else{
					helloSession.setState(SessionState.ERROR);
					reportSession.setState(SessionState.ERROR);
				}
				// The listener is told success even when the channel was closed and both sessions
				// were marked ERROR.
				if(handListener!=null){
					handListener.onTwoHands(channel,code,"success");
				}
				/**
				 * 查询是否本地有未上报的错误数据
				 */
				try {
					// Kept in its own try so a reporting failure is only logged and never turns
					// into an onTwoHands error after success was already reported.
					reportCrashes(context,channel);
				} catch (Exception e) {
					BmobLog.i("command:Two hand report："+e);
				}
			}else{
				BmobLog.i("command:Two hand返回错误："+code);
				if(handListener!=null){
					handListener.onTwoHands(channel,code, ErrorCode.messageOf(lastError));
				}
			} 
		} catch (Exception e) {
			BmobLog.i("command:Two hand："+e);
			if(handListener!=null){
				handListener.onTwoHands(channel,ErrorCode.SDK_ERROR_PARSE_EXCEPTION.getValue(), e.getMessage());
			}
			
		}
	}
	
	/**
     * 查询数据库中是否有未上报的错误日志
     */
    private void reportCrashes(final Context context,com.bmob.net.socket.Channel channel){
        //开始执行下上传操作
        List<CrashInfo> list = CommonUtils.getCrashList(context, true);
        if(list.size()>0){
            for(int i=0,size =list.size();i<size;i++){
                final CrashInfo crashInfo = list.get(i);
                // Each crash's errors are read and saved back under the same id before being
                // reported.
                List<ErrorInfo> errors = CrashDatabase.getInstance(context).getErrors(crashInfo.getId());
                CrashDatabase.getInstance(context).saveErrors(crashInfo.getId(), errors);
                // On success the crash and stack rows for that id are deleted. onError does
                // nothing, so the rows stay in the database.
                CommonListener resultListener = new CommonListener(){

                    @Override
                    public void onSuccess() {
                        //删除对应的错误日志表数据
                        CrashDatabase.getInstance(context).deleteCrash(crashInfo.getId());
                        //删除对应的堆栈信息数据
                        CrashDatabase.getInstance(context).deleteStack(crashInfo.getId());
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                    
                };
                // Sends the crash detail and its error list, and the result arrives through
                // resultListener.
                com.bmob.btp.session.CommandManager.getInstance(context).reportErrors(channel,crashInfo.getDetail(),errors,resultListener);
            }
        }
    }
}
