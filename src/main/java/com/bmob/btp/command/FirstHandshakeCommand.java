/*
 * Handles the first-handshake response. On success it takes a 16-byte AES key from the payload and
 * builds an 8-byte DES key from the public and local IP addresses. It decrypts the remaining bytes
 * with AES and then DES, and reads a ServerInfo JSON giving the job server host and port. It then
 * connects to that server asynchronously. In the callback it closes the current channel, sends the
 * handshake session packet and installs a JobServerHandler on the new connection. Failures at each
 * stage go to onOneHands when a listener is set.
 */
package com.bmob.btp.command;

import android.content.Context;

import cn.bmob.v3.common.NetworkUtils;

import com.bmob.btp.callback.ShakeHandListener;
import com.bmob.btp.constant.CipherKeys;
import com.bmob.btp.constant.ErrorCode;
import com.bmob.btp.handler.JobServerHandler;
import com.bmob.btp.packet.record.ServerInfo;
import com.bmob.btp.crypto.CipherBlock;
import com.bmob.btp.crypto.CryptoUtils;
import com.bmob.btp.request.ClientSession;
import com.bmob.btp.session.CommandManager;
import com.bmob.net.socket.Channel;
import com.bmob.net.socket.Connection;
import com.bmob.net.socket.callback.ConnectListener;
import com.bmob.utils.BmobLog;
import com.bmob.utils.CommonUtils;
import com.bmob.utils.Encodings;

import java.net.InetSocketAddress;

import org.json.JSONObject;

/**
 * 第一次握手
 */
public class FirstHandshakeCommand extends BaseCommand {

	/**
	 * Kept so clear can reach the CommandManager.
	 */
	private Context context;
	private com.bmob.btp.packet.ResponsePacket packet;
	/**
	 * channel连接通道
	 */
	Channel channel;
	/**
	 * 握手回调
	 */
	ShakeHandListener handListener;
	
	public FirstHandshakeCommand(){
		
	}

	@Override
	public final int getCommandId() {
		return packet.getCode();
	}

	/**
	 * Always true: one response completes this command.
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
	 * Removes this command by the packet's code and type, so it needs execute to have set the
	 * packet.
	 */
	@Override
	public final void clear() {
		com.bmob.btp.session.CommandManager.getInstance(context).removeCommand(getCommandId(),getTarget());
	}

	@Override
	public final void execute(Context context, Channel channel,ClientSession session) {
		this.context = context;
		this.packet = session.getPacket();
		this.channel = channel;
		this.handListener = (ShakeHandListener) session.getListener();
		try {
			/**
			* 解析第一次握手返回的数据：00（状态码—2字节） + 1字节 + aes key(16字节) + 加密数据
			*/
			final FirstHandshakeCommand self = this;
			byte[] payload = packet.getPayload();
			byte[] codeByte = new byte[2];
			for(int i=0; i<codeByte.length; i++){
				codeByte[i] = payload[i];
			}
			int code = 30000 + cn.bmob.v3.util.bytes.ByteUtils.bytesToInt(codeByte);
			ErrorCode lastError = ErrorCode.fromValue(code);
			if(lastError==ErrorCode.Success){
				//解析出aes的key
				byte[] aesKey = new byte[16];
				for(int i=0; i<aesKey.length; i++){
					aesKey[i] = payload[3+i];
				}
				/**
				 * 解析后面的数据
				 */
				byte[] hintByte = new byte[payload.length-3-16];
				for(int i=0; i<hintByte.length; i++){
					hintByte[i] = payload[i+2+16+1];
				}
				
				//获取des的密钥
				/**
				 * 获取本机器的局域网ip地址
				 */
				String localIp = NetworkUtils.getLocalIp(context);
				/**
				 * 获取公网ip
				 */
				String web_ip = CommonUtils.getWebIp(true);
				InetSocketAddress socketAddress = new InetSocketAddress(web_ip, 100);
				// The raw address is 4 bytes for IPv4 and 16 for IPv6. If the name does not
				// resolve, getAddress returns null and the resulting exception reaches the
				// parse-error branch.
				byte[] ipsrc =socketAddress.getAddress().getAddress();
				/**
				 * des的密钥为8个字节：先取公网ip地址的字节，不足的部分用局域网ip地址的字节补齐
				 */
				byte[] random8 = new byte[8];
				byte[] intToByteArray = localIp.getBytes(Encodings.UTF_8);
				int nextIndex = 0;
				for(int i=0; i<8; i++){
					if(i<ipsrc.length){
						random8[i] = ipsrc[i];
					}else{
						random8[i] = intToByteArray[nextIndex];
						nextIndex++;
					}
				}
				
				/**
				 *先进行aes算法解密，然后进行des解密，得到服务器ip地址、端口号，最后连接job server 
				 */
				byte[] aesByte = CryptoUtils.decrypt(hintByte, aesKey, CipherKeys.AES);
				// The decryption order is AES first, then DES on the AES output.
				byte[] realStr = CryptoUtils.decrypt(aesByte, random8, CipherKeys.DES);
			
				String value = cn.bmob.v3.util.bytes.ByteUtils.bytesToString(new CipherBlock(realStr, null, (byte) 1).toBytes());
				final ServerInfo handInfo = new ServerInfo(new JSONObject(value));
				BmobLog.i("command:One hand解密后得到的真实数据= "+value);
				// Connection is asynchronous; the rest of the flow continues in onConnect.
				this.channel.getServer().connect(handInfo.getHost(), handInfo.getPort(), new ConnectListener() {
					
					@Override
					public void onConnect(Exception ex, Connection channel) {
						//获取连接Jobserver返回的数据，成功后需要获取自己服务所属的身份，如果没有，则需要重新进行注册发送token
						if(ex==null){
							self.channel.close();
							BmobLog.i("command:One-->连接Job Server成功:");
							// An existing handshake session is reused; one is created only when
							// CommandManager has none.
							ClientSession session = CommandManager.getInstance(context).getHandshakeSession();
							if(session==null){
								//对本次握手请求CommandOneHand，初始化session，然后开始握手
								session = CommandManager.getInstance(context).createHandshakeSession(handInfo,handListener);
							}
							channel.write(session.buildPacket());
							// Later data on the new connection is handled by JobServerHandler.
							channel.setDataHandler(new JobServerHandler(context,(Channel)channel));
						}else{
							BmobLog.i("command:One-->连接Job Server失败 = "+ex.getMessage());
							// Connection failure is reported with the job-server-connect error
							// code.
							if(handListener!=null){
								handListener.onOneHands(ErrorCode.SDK_ERROR_CONNECT_JOB_SERVER_FAIL.getValue(), ErrorCode.messageOf(ErrorCode.SDK_ERROR_CONNECT_JOB_SERVER_FAIL));
							}
						}
					}
				});
			}else{
				BmobLog.i("command:One hand返回错误："+code);
				if(handListener!=null){
					handListener.onOneHands(code, ErrorCode.messageOf(lastError));
				}
			} 
		} catch (Exception e) {
			// Decryption, JSON and short-payload failures all reach here and are reported with the
			// parse-exception code.
			BmobLog.i("command:One hand："+e);
			if(handListener!=null){
				handListener.onOneHands(ErrorCode.SDK_ERROR_PARSE_EXCEPTION.getValue(), e.getMessage());
			}
			
		}
	}
}
