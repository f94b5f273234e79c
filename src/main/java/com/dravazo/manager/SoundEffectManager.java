package com.dravazo.manager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @description:声音特效管理类
 */


public class SoundEffectManager {
	
	//maxxeq配置文件
	private static final String MAXX_EQ_CONFIG_FILE="/sys/class/npca110p/maxxeq/eq";
	private static final String MAXX_EQ_0_CONFIG_FILE="/sys/class/npca110p/maxxeq/ch0";
	private static final String MAXX_EQ_1_CONFIG_FILE="/sys/class/npca110p/maxxeq/ch1";
	private static final String MAXX_EQ_2_CONFIG_FILE="/sys/class/npca110p/maxxeq/ch2";
	private static final String MAXX_EQ_3_CONFIG_FILE="/sys/class/npca110p/maxxeq/ch3";
	private static final String MAXX_EQ_4_CONFIG_FILE="/sys/class/npca110p/maxxeq/ch4";
	private static final String MAXX_EQ_5_CONFIG_FILE="/sys/class/npca110p/maxxeq/ch5";
	private static final String MAXX_EQ_6_CONFIG_FILE="/sys/class/npca110p/maxxeq/ch6";
	private static final String MAXX_EQ_7_CONFIG_FILE="/sys/class/npca110p/maxxeq/ch7";
	private static final String MAXX_EQ_8_CONFIG_FILE="/sys/class/npca110p/maxxeq/ch8";
	private static final String MAXX_EQ_9_CONFIG_FILE="/sys/class/npca110p/maxxeq/ch9";
	
	//maxxbass配置文件
	private static final String MAXX_BASS_ENABLE_FILE="/sys/class/npca110p/maxxbass/bass_enable";
	private static final String MAXXBASS_INTENSITY_CONFIG_FILE="/sys/class/npca110p/maxxbass/bass_intensity";
	private static final String MAXXBASS_CUTOOFF_FREQ_CONFIG_FILE="/sys/class/npca110p/maxxbass/bass_cutofffreq";
	
	//maxx3d配置文件
	private static final String MAXX_3D_ENABLE_FILE="/sys/class/npca110p/maxx3d/3d_enable";
	private static final String MAXX3D_INTENSITY_CONFIG_FILE="/sys/class/npca110p/maxx3d/3d_intensity";
	private static final String MAXX3D_SPAN_CONFIG_FILE="/sys/class/npca110p/maxx3d/3d_span";
	
	//maxxtreble配置文件
	private static final String MAXX_TREBLE_ENABLE_FILE="/sys/class/npca110p/maxxtreble/treble_enable";
	private static final String MAXXTREBLE_INTENSITY_CONFIG_FILE="/sys/class/npca110p/maxxtreble/treble_intensity";
	private static final String MAXXTREBLE_CUTOOFF_FREQ_CONFIG_FILE="/sys/class/npca110p/maxxtreble/treble_cutofffreq";
	
	//maxxVolume配置文件
	private static final String  MAXX_VOLUME_ENABLE_FILE="/sys/class/npca110p/maxxvolume/volume_enable";
	private static final String  MAXXVOLUME_GAIN_CONFIG_FILE="/sys/class/npca110p/maxxvolume/volume_gain";
	private static final String  MAXXVOLUME_KNEE_CONFIG_FILE="/sys/class/npca110p/maxxvolume/volume_knee";
	private static final String  MAXXVOLUME_NOISE_GATE_CONFIG_FILE="/sys/class/npca110p/maxxvolume/volume_noisegate";
	private static final String  MAXXVOLUME_LOWLEV_GAIN_CONFIG_FILE="/sys/class/npca110p/maxxvolume/volume_lowgain";
	private static final String  MAXXVOLUME_DYNAMIC_CONFIG_FILE="/sys/class/npca110p/maxxvolume/volume_dynamic_range";
	private static final String  MAXXVOLUME_LEV_TARGET_CONFIG_FILE="/sys/class/npca110p/maxxvolume/volume_leveler_target";
	private static final String  MAXXVOLUME_LEV_RANGE_CONFIG_FILE="/sys/class/npca110p/maxxvolume/volume_leveler_range";
	
	//maxxDialog配置文件
	private static final String  MAXX_DIALOG_ENABLE_FILE="/sys/class/npca110p/maxxdialog/dialog_enable";
	private static final String  MAXXDIALOG_CENTER_CONFIG_FILE="/sys/class/npca110p/maxxdialog/dialog_center";
	private static final String  MAXXDIALOG_SIDES_CONFIG_FILE="/sys/class/npca110p/maxxdialog/dialog_sides";
		
	//maxxMode配置文件
	private static final String  PROFILES_MODE_CONFIG_FILE="/sys/class/npca110p/maxxmode/mode";
	
	//调试日志开关
	private static final boolean DEBUG = true;
	//日志
	private static final String TAG="SoundEffectEntity";
	//实例
	private static SoundEffectManager mEffectEntity=null;
	//开关状态写入值
	private static final String ENABLE="1";
	/**
	 * Off is written as "2", not "0"; the enable getters treat only "1" as on.
	 */
	private static final String DISABLE="2";
	//模式
	public static final String  PROFILES_NORMAL_MODE="0";
	public static final String  PROFILES_MOVIE_MODE="1";
	public static final String  PROFILES_MUSIC_MODE="2";
	public static final String  PROFILES_GAME_MODE="3";
	public static final String  PROFILES_NEWS_MODE="4";
	private Context mContext=null;
	
	private SoundEffectManager(Context context){
		mContext=context;
	}
	
	/**
	 * Lazy singleton without synchronization; concurrent first calls can create two instances. The
	 * context from the first call is kept for the life of the process, and later arguments are
	 * ignored.
	 */
	public static SoundEffectManager getInstance(Context context){
		if(mEffectEntity==null){
			mEffectEntity=new SoundEffectManager(context);
		}
		return mEffectEntity;
	}
		
	/**
	 * Plain holder for one EQ band's parameters as strings; nothing is validated, and the values
	 * are only joined by saveMaxxEQConifg.
	 */
	public static class MaxxEQConfig{
		private String channel=null;
		private String filterType=null;
		private String freq=null;
		private String qPoint=null;
		private String gain=null;
		public static final String  MAXX_EQ_CHANNEL_0="0";
		public static final String  MAXX_EQ_CHANNEL_1="1";
		public static final String  MAXX_EQ_CHANNEL_2="2";
		public static final String  MAXX_EQ_CHANNEL_3="3";
		public static final String  MAXX_EQ_CHANNEL_4="4";
		public static final String  MAXX_EQ_CHANNEL_5="5";
		public static final String  MAXX_EQ_CHANNEL_6="6";
		public static final String  MAXX_EQ_CHANNEL_7="7";
		public static final String  MAXX_EQ_CHANNEL_8="8";
		public static final String  MAXX_EQ_CHANNEL_9="9";
		public void setMaxxEQChannel(String ch){
			channel=ch;
		}
		public String getMaxxEQChannel(){
			return channel;
		}		
		public void setMaxxEQFreq(String freq){
			this.freq=freq;
		}
		public String getMaxxEQFreq(){
			return freq;
		}
		public void setMaxxEQQpoint(String q){
			qPoint=q;
		}
		public String getMaxxEQQpoint(){
			return qPoint;
		}
		public void setMaxxEQFilterType(String filter){
			filterType=filter;
		}
		public String getMaxxEQFilterType(){
			return filterType;
		}
		public void setMaxxEQGain(String gain){
			this.gain=gain;
		}
		public String getMaxxEQGain(){
			return gain;
		}

	}
	
	/**
	 * set MaxxDialog enable function 
	 * @param enable
	 */
	public void setMaxxDialogEnable(boolean enable){
		if(enable){
			writeFile(MAXX_DIALOG_ENABLE_FILE, ENABLE);
		}else{
			writeFile(MAXX_DIALOG_ENABLE_FILE, DISABLE);	
		}
	}
	/**
	 * get MaxxDialog enable function state
	 * @return true if enabled
	 */
	public boolean getMaxxDialogEnable(){
		boolean result=false;
		String tmp=readFile(MAXX_DIALOG_ENABLE_FILE);
		Log.e(TAG, "get maxxdialog enable :"+tmp);
		
		// Only "1" maps to true. "2", any other text, an empty string and null all give false, so
		// an unreadable node looks the same as disabled.
		if(tmp!=null){
			if(tmp.equalsIgnoreCase(ENABLE))
				result=true;
			else if (tmp.equalsIgnoreCase(DISABLE))
				result=false;
		}
		return result;
	}
	
	/**
	 * set MaxxDialog center value
	 * @param center
	 */
	public void setMaxxDialogCenter(String center){
		writeFile(MAXXDIALOG_CENTER_CONFIG_FILE, center);
	}
	/**
	 * get MaxxDialog center value
	 * @return center value
	 */
	public String getMaxxDialogCenter(){
		return readFile(MAXXDIALOG_CENTER_CONFIG_FILE);
	}
	
	/**
	 * set MaxxDialog sides value
	 * @param sides
	 */
	public void setMaxxDialogSides(String sides){
		writeFile(MAXXDIALOG_SIDES_CONFIG_FILE, sides);
	}
	/**
	 * get MaxxDialog sides value
	 * @return sides value
	 */
	public String getMaxxDialogSides(){
		return readFile(MAXXDIALOG_SIDES_CONFIG_FILE);
	}
	
	
	/**
	 * save  MaxxEQ config  info to file
	 * @param config
	 */
	public void saveMaxxEQConifg(MaxxEQConfig config){
		// Builds one space-separated line in the order channel, filter type, frequency, Q point,
		// gain. For example channel "3", type "1", freq "1000", Q "7", gain "-2" gives "3 1 1000 7
		// -2". Unset fields are appended as the text "null".
		StringBuffer strBuf=new StringBuffer();
		strBuf.append(config.getMaxxEQChannel());
		strBuf.append(" ");
		strBuf.append(config.getMaxxEQFilterType());
		strBuf.append(" ");
		strBuf.append(config.getMaxxEQFreq());
		strBuf.append(" ");
		strBuf.append(config.getMaxxEQQpoint());
		strBuf.append(" ");
		strBuf.append(config.getMaxxEQGain());
		// All channels share this single node; the channel number inside the line selects the
		// band, and the per-channel nodes are not written here.
		writeFile(MAXX_EQ_CONFIG_FILE, new String(strBuf));
	}
	
	/**
	 * returns a new, empty MaxxEQ config
	 */
	public MaxxEQConfig getMaxxEQConfig(){
		// Creates a new blank config on each call, with every field null; it does not read the
		// current device settings.
		return new MaxxEQConfig();
	}
	
	
	/**
	 * set maxxBass enable function
	 * @param enable
	 */
	public void setMaxxBassEnable(boolean enable){
		if(enable){
			writeFile(MAXX_BASS_ENABLE_FILE, ENABLE);
		}else{
			writeFile(MAXX_BASS_ENABLE_FILE, DISABLE);	
		}
	}
	/**
	 * get maxxBass enable function state
	 * @return true if enabled
	 */
	public boolean getMaxxBassEnable(){
		boolean result=false;
		String tmp=readFile(MAXX_BASS_ENABLE_FILE);
		Log.e(TAG, "get maxxbass enable :"+tmp);
		
		if(tmp!=null){
			if(tmp.equalsIgnoreCase(ENABLE))
				result=true;
			else if (tmp.equalsIgnoreCase(DISABLE))
				result=false;
		}
		return result;
	}
	/**
	 * set maxxBass intensity value
	 * @param intensity
	 */
	public void setMaxxBassIntensity(String intensity){
		writeFile(MAXXBASS_INTENSITY_CONFIG_FILE, intensity);
	}
	/**
	 * get maxxBass intensity value
	 * @return intensity value
	 */
	public String getMaxxBassIntensity(){
		return readFile(MAXXBASS_INTENSITY_CONFIG_FILE);
	}
	/**
	 * set maxxBass cutofffreq value
	 * @param freq
	 */
	public void setMaxxBassCutoFreq(String freq){
		writeFile(MAXXBASS_CUTOOFF_FREQ_CONFIG_FILE, freq);
	}
	/**
	 * get maxxBass cutofffreq value
	 * @return freq value
	 */
	public String getMaxxBassCutoFreq(){
		return readFile(MAXXBASS_CUTOOFF_FREQ_CONFIG_FILE);
	}
	

	/**
	 * set Maxx3D enable function
	 * @param enable
	 */
	public void setMaxx3DEnable(boolean enable){
		if(enable){
			writeFile(MAXX_3D_ENABLE_FILE, ENABLE);
		}else{
			writeFile(MAXX_3D_ENABLE_FILE, DISABLE);	
		}
	}
	/**
	 * get Maxx3D enable function state
	 * @return true if enabled
	 */
	public boolean getMaxx3DEnable(){
		boolean result=false;
		String tmp=readFile(MAXX_3D_ENABLE_FILE);
		Log.e(TAG, "get maxx3d enable :"+tmp);
		
		if(tmp!=null){
			if(tmp.equalsIgnoreCase(ENABLE))
				result=true;
			else if (tmp.equalsIgnoreCase(DISABLE))
				result=false;
		}
		return result;
	}
	/**
	 * set Maxx3D intensity value
	 * @param intensity
	 */
	public void setMaxx3DIntensity(String intensity){
		writeFile(MAXX3D_INTENSITY_CONFIG_FILE, intensity);
	}
	/**
	 * get Maxx3D intensity value
	 * @return intensity value
	 */
	public String getMaxx3DIntensity(){
		return readFile(MAXX3D_INTENSITY_CONFIG_FILE);
	}
	
	/**
	 * get Maxx3D span value
	 * @return span value
	 */
	public String getMaxx3DSpan(){
		return readFile(MAXX3D_SPAN_CONFIG_FILE);
	}
	
	/**
	 * set Maxx3D span value
	 * @param span
	 */	
	public void setMaxx3DSpan(String span){
		writeFile(MAXX3D_SPAN_CONFIG_FILE,span);
	}
	
	/**
	 * set MaxxTreble enable function
	 * @param enable
	 */
	public void setMaxxTrebleEnable(boolean enable){
		if(enable){
			writeFile(MAXX_TREBLE_ENABLE_FILE, ENABLE);
		}else{
			writeFile(MAXX_TREBLE_ENABLE_FILE, DISABLE);	
		}
	}
	/**
	 * get MaxxTreble enable function state
	 * @return true if enabled
	 */
	public boolean getMaxxTrebleEnable(){
		boolean result=false;
		String tmp=readFile(MAXX_TREBLE_ENABLE_FILE);
		Log.e(TAG, "get maxxtreble enable :"+tmp);
		
		if(tmp!=null){
			if(tmp.equalsIgnoreCase(ENABLE))
				result=true;
			else if (tmp.equalsIgnoreCase(DISABLE))
				result=false;
		}
		return result;
	}
	/**
	 * set MaxxTreble intensity value
	 * @param intensity
	 */
	public void setMaxxTrebleIntensity(String intensity){
		writeFile(MAXXTREBLE_INTENSITY_CONFIG_FILE, intensity);
	}
	/**
	 * get MaxxTreble intensity value
	 * @return intensity value
	 */
	public String getMaxxTrebleIntensity(){
		return readFile(MAXXTREBLE_INTENSITY_CONFIG_FILE);
	}

	/**
	 * set MaxxTreblecutofffreq value
	 * @param freq
	 */
	public void setMaxxTrebleCutoFreq(String freq){
		writeFile(MAXXTREBLE_CUTOOFF_FREQ_CONFIG_FILE, freq);
	}
	/**
	 * get MaxxTreblecutofffreq value
	 * @return freq value
	 */
	public String getMaxxTrebleCutoFreq(){
		return readFile(MAXXTREBLE_CUTOOFF_FREQ_CONFIG_FILE);
	}
	
	/**
	 * set MaxxVolume enable function
	 * @param enable
	 */
	public void setMaxxVolumeEnable(boolean enable){
		if(enable){
			writeFile(MAXX_VOLUME_ENABLE_FILE, ENABLE);
		}else{
			writeFile(MAXX_VOLUME_ENABLE_FILE, DISABLE);	
		}
	}
	/**
	 * get MaxxVolume enable function state
	 * @return true if enabled
	 */
	public boolean getMaxxVolumeEnable(){
		boolean result=false;
		String tmp=readFile(MAXX_VOLUME_ENABLE_FILE);
		// The log text says maxxbass, but the value shown comes from the volume enable node.
		Log.e(TAG, "get maxxbass enable :"+tmp);
		
		if(tmp!=null){
			if(tmp.equalsIgnoreCase(ENABLE))
				result=true;
			else if (tmp.equalsIgnoreCase(DISABLE))
				result=false;
		}
		return result;
	}
	
	/**
	 * set MaxxVolume gain value
	 * @param gain
	 */
	public void setMaxxVolumeGain(String gain){
		writeFile(MAXXVOLUME_GAIN_CONFIG_FILE, gain);
	}
	/**
	 * get MaxxVolume gain value
	 * @return gain value
	 */
	public String getMaxxVolumeGain(){
		return readFile(MAXXVOLUME_GAIN_CONFIG_FILE);
	}
	
	
	/**
	 * set MaxxVolume knee
	 * @param knee
	 */
	public void setMaxxVolumeKnee(String knee){
		writeFile(MAXXVOLUME_KNEE_CONFIG_FILE, knee);
	}
	/**
	 * get MaxxVolume knee
	 * @return knee
	 */
	public String getMaxxVolumeKnee(){
		return readFile(MAXXVOLUME_KNEE_CONFIG_FILE);
	}
	
	/**
	 * set MaxxVolume noise gate
	 * @param noise
	 */
	public void setMaxxVolumeNoiseGate(String noise){
		writeFile(MAXXVOLUME_NOISE_GATE_CONFIG_FILE, noise);
	}
	/**
	 * get MaxxVolume noise gate
	 * @return noise
	 */
	public String getMaxxVolumeNoiseGate(){
		return readFile(MAXXVOLUME_NOISE_GATE_CONFIG_FILE);
	}
	
	
	/**
	 * set MaxxVolume low gain
	 * @param gain
	 */
	public void setMaxxVolumeLowGain(String gain){
		writeFile(MAXXVOLUME_LOWLEV_GAIN_CONFIG_FILE, gain);
	}
	/**
	 * get MaxxVolume low gain
	 * @return gain
	 */
	public String getMaxxVolumeLowGain(){
		return readFile(MAXXVOLUME_LOWLEV_GAIN_CONFIG_FILE);
	}
	
	/**
	 * set MaxxVolume dynamic
	 * @param dynamic
	 */
	public void setMaxxVolumeDynamic(String dynamic){
		writeFile(MAXXVOLUME_DYNAMIC_CONFIG_FILE, dynamic);
	}
	/**
	 * get MaxxVolume dynamic
	 * @return dynamic
	 */
	public String getMaxxVolumeDynamic(){
		return readFile(MAXXVOLUME_DYNAMIC_CONFIG_FILE);
	}
	
	/**
	 * set MaxxVolume leveler target
	 * @param target
	 */
	public void setMaxxVolumeLevTarget(String target){
		writeFile(MAXXVOLUME_LEV_TARGET_CONFIG_FILE, target);
	}
	/**
	 * get MaxxVolume leveler target
	 * @return target
	 */
	public String getMaxxVolumLevTarget(){
		return readFile(MAXXVOLUME_LEV_TARGET_CONFIG_FILE);
	}
	
	/**
	 * set MaxxVolume leveler range
	 * @param range
	 */
	public void setMaxxVolumeLevRange(String range){
		writeFile(MAXXVOLUME_LEV_RANGE_CONFIG_FILE, range);
	}
	/**
	 * get MaxxVolume leveler range
	 * @return range
	 */
	public String getMaxxVolumeLevRange(){
		return readFile(MAXXVOLUME_LEV_RANGE_CONFIG_FILE);
	}
	
	public void setMaxxProfilesMode(String mode){
		writeFile(PROFILES_MODE_CONFIG_FILE,mode);
}
	/**
	 * Reads and returns the current mode string, or null if the node is missing.
	 */
	public String getMaxxProfilesMode(){
		return readFile(PROFILES_MODE_CONFIG_FILE);
	}



	
	
	/**
	 * 读取文件内容
	 * @param fileName 文件路径
	 * @return 返回读取字符串
	 */
	private String readFile(String fileName) {
		File file = new File(fileName);	
		// A missing node is logged and reported as null, so every getter that returns readFile
		// directly can return null when the driver node is absent.
		if (!file.exists()) {
			if(DEBUG){
				Log.e(TAG, fileName + " not exist!(read)");
			}
			return null;
		}
		InputStream is = null;
		byte[] tempbytes = new byte[100];
		try {
			is = new FileInputStream(fileName);
			int byteread = 0;
			// Every chunk read is also copied to standard output, so a read produces console
			// output as a side effect.
			while ((byteread = is.read(tempbytes)) != -1) {
				System.out.write(tempbytes, 0, byteread);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		// Only the first 100 bytes of the file survive into the result; longer content overwrites
		// this buffer chunk by chunk, so a file over 100 bytes yields a mix of its last chunk and
		// leftover bytes of earlier chunks. Trailing zero bytes and whitespace such as the newline
		// a sysfs read ends with are removed by trim().
		return new String(tempbytes).trim();
	}

	/**
	 * 写入文件内容
	 * @param fileName 文件路径
	 * @param data 写入内容
	 */
	private void writeFile(String fileName, String data) {
		File file = new File(fileName);
		// A missing node makes the write a silent no-op apart from the log line; callers get no
		// signal that the setting was not applied.
		if (!file.exists()) {
			if(DEBUG){
				Log.e(TAG, fileName + " not exist!(write) data:"+data);
			}
			return;
		}
		OutputStream out = null;
		// The bytes use the platform default charset and no newline is added. A null data argument
		// throws here, before the try block, so it reaches the caller.
		byte[] tempbytes = data.getBytes();
		try {
			// Opening with FileOutputStream truncates and replaces the node's content with exactly
			// the given string on each call.
			out = new FileOutputStream(fileName);
			out.write(tempbytes, 0, tempbytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}


}
