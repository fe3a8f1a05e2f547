/*
 * Parses a job server reply carrying a JSON array of extra entries, with the JSON text following a
 * two-byte status code. Type 0 entries store an ip and port in preferences. UPLOAD entries add a
 * CrashInfo to the shared UploadQueue and start a thread to run it. When no network ip is stored
 * yet, such an entry first sends a new CommandRequest over the channel and queues the upload in
 * that request's success callback. Non-success codes and exceptions are only logged, and the
 * inherited finished flag is never set here.
 */
package com.bmob.btp.command;

import android.content.Context;

import cn.bmob.v3.common.PreferenceStore;

import com.bmob.btp.callback.CommandListener;
import com.bmob.btp.constant.ErrorCode;
import com.bmob.btp.constant.ExtraType;
import com.bmob.btp.packet.bean.ExtraInfo;
import com.bmob.btp.report.CrashInfo;
import com.bmob.btp.report.UploadQueue;
import com.bmob.btp.request.ClientSession;
import com.bmob.btp.session.CommandManager;
import com.bmob.btp.session.CommandRequest;
import com.bmob.utils.BmobLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于解析job server收到请求(upload/download/callcloud/syncjson)后返回的事件额外数据
 */
public class ExtraAddressCommand extends BaseCommand {
	/**
	 * Null until execute runs; getCommandId and getTarget read its code and type.
	 */
	private com.bmob.btp.packet.ResponsePacket packet;
	
	@Override
	public final int getCommandId() {
		return packet.getCode();
	}

	@Override
	public final boolean isFinished() {
		return finished;
	}

	@Override
	public final com.bmob.btp.constant.TargetType getTarget() {
		return packet.getType();
	}

	@Override
	public final void clear() {
		
	}

	@Override
	public final void execute(Context context, com.bmob.net.socket.Channel channel,ClientSession session) {
		packet = session.getPacket();
		// A session without a packet is ignored silently.
		if(packet ==null){
			return;
		}
		try {
			byte[] payload = packet.getPayload();
			byte[] codeByte = new byte[2];
			for(int i=0; i<codeByte.length; i++){
				codeByte[i] = payload[i];
			}
			int code = 30000 + cn.bmob.v3.util.bytes.ByteUtils.bytesToInt(codeByte);
			ErrorCode lastError = ErrorCode.fromValue(code);
			if(lastError==ErrorCode.Success){
				// Unlike a download reply, there is no data-type byte here: the JSON starts at
				// byte 2, so a 40-byte payload gives 38 bytes of text.
				byte[] sendByte = new byte[payload.length-2];
				for(int i=0; i<sendByte.length; i++){
					sendByte[i] = payload[i+2];
				}
				String json = cn.bmob.v3.util.bytes.ByteUtils.bytesToString(sendByte);
				BmobLog.i("CommandExtraAddress接收到的json---->"+json);
				JSONArray array =new JSONArray(json);
				// An empty array changes nothing.
				if(array.length()>0){
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject extraJson  = array.getJSONObject(i);
						final ExtraInfo extra = new ExtraInfo(extraJson);
						PreferenceStore sp = new PreferenceStore(context);
						if(extra.getExtraType()==0){
	                    	//保存额外服务器的ip和端口
							String ip = extra.getIp();
							String port = extra.getPort();
							sp.putValue("extra_ip", ip);
							sp.putValue("extra_port", port);
	                    }
	                    else if(extra.getExtraType()==ExtraType.UPLOAD){
							final UploadQueue uploadQueue = UploadQueue.getInstance(context);
                        	// An empty stored value means the device's network ip has not been
                        	// obtained yet.
                        	String network_ip = sp.getValue("network_ip", "");
                        	/**
                        	 * 说明此时手机端暂时还没有获取到自己的网络ip，所以需要先获取
                        	 */
                        	if(network_ip.equals("")){
                        		/**
                        		 *获取自己的网络ip之后再执行上传操作
                        		 */
                        		CommandManager manager = CommandManager.getInstance(context);
                        		// The success result is cast to String and used as the ip for the
                        		// CrashInfo, which is then queued and run on a new thread. onError
                        		// does nothing, so the entry is not uploaded.
                        		CommandListener listener = new CommandListener() {

        							@Override
        							public void onSuccess(Object obj) {
        								String ip = (String) obj;
        								CrashInfo crashInfo = new CrashInfo(context, channel, extra, ip);
        								//加入队列，准备上传
        		                		uploadQueue.add(crashInfo);
        		                		new Thread(uploadQueue).start();
        							}

        							@Override
        							public void onError(int code, String msg) {

        							}
        						};
                        		// The shared requestId is incremented before use, so each request
                        		// gets a fresh id. If the channel is closed, no request is sent
                        		// and this entry is not uploaded.
                        		if(channel!=null&&channel.isOpen()){
                        			CommandManager.requestId++;
                        			channel.write(manager.createSession(new CommandRequest(CommandManager.requestId, listener)).buildPacket());
                        		}
                        	}else{
                        		//加入队列，准备上传
                        		CrashInfo crashInfo = new CrashInfo(context, channel, extra, network_ip);
                        		// Each UPLOAD entry starts its own thread running the same queue
                        		// instance.
                        		uploadQueue.add(crashInfo);
                        		new Thread(uploadQueue).start();
                        	}
							
	                    }
					}
				}
			}else{
				// A failed status is only logged; no listener is notified.
				BmobLog.i("CommandExtraAddress-->状态码错误："+code);
			}
		} catch (Exception e) {
			BmobLog.i("CommandExtraAddress解析返回的数据出错："+e);
		}
	}
	
}
