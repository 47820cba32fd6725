/*
 * Keeps the local camera and conference preference state: the camera index, the resolution list
 * read from the device, and index selections into parallel name and value tables for frame rate,
 * the regular setting, encode quality and notification sounds. init reads device count, active
 * camera id and formats from the conference video interface, restores each saved index through
 * DataTool and corrects some out-of-range ones; save writes the same keys back. resetVideo and
 * getVideoConfig turn the current selections into a QzVideoConfig, while the name lists and
 * by-index or by-name setters serve selection screens.
 */
package com.gb.lemeeting.obj;

import android.graphics.Point;

import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.LocalLog;
import com.gb.lemeeting.utils.ToolsUtil;
import com.lemeeting.conf.IConferenceVideo;
import com.lemeeting.conf.defines.QzVideoConfig;

import java.util.ArrayList;
import java.util.List;

public class LMDevInfo {
	//是否初始化数据了
	private boolean isInitData = false;
	
	//获取设备数量
	private int device_count = 0;
	
	//当前激活的摄像头设备id
	private int device_id = 0;
	
	//当前设备索引: 0,后置摄像头 1,前置摄像头
	private int current_device_index = 1;
	
	// 摄像头列表
	private List<String> cameraList = new ArrayList<String>();
	
	//视频格式
	private int current_format_index = 1;
	/**
	 * The resolutions offered for selection, indexed by current_format_index; videoCaptureFormat
	 * keeps every format the device reported, regular or not.
	 */
	private ArrayList<Point> videoDeviceFormat = new ArrayList<Point>();
	private ArrayList<Point> videoCaptureFormat = new ArrayList<Point>();
	
	/**
	 * Starts at 3, but init replaces it with the stored index, whose default there is 2 (12 fps).
	 */
	private int current_frame_index = 3;
    final String []frameNameArray = {"4帧","8帧","12帧","16帧","20帧"};
    /**
     * Parallel to frameNameArray: the same index picks a label and its frames per second.
     */
    final int []frameValueArray = {4, 8, 12, 16, 20};
    
    private int current_regular_index = 0;
    final String []regularNameArray = {"节省流量","保持视频"};
    /**
     * Parallel to regularNameArray; getRegularValue maps an index to 0 or 1, or -1 outside the
     * table.
     */
    final int []regularValueArray = {0,1};
    
    private int current_qulity_index = 3;
    final String []qulityNameArray = {"最低品质","低品质","普通品质","高品质","极高品质"};
    /**
     * Passed to setEncode_qp; the table runs from 51 at the lowest-quality label to 26 at the
     * highest.
     */
    final int []qulityValueArray = {51,46,34,30,26};
    
    //会议音效
    private int current_sound_index = 0;
    final String []soundNameArray = {"全部提示","仅上下线提示","仅文字沟通提示","全部不提示"};
    /**
     * Bit masks read by isOnlineSoundEnable (0x01) and isChatSoundEnable (0x02): 0xff sets both,
     * 0x00 neither.
     */
    final int []soundValueArray = {0xff, 0x01,0x02, 0x00};
    
    public boolean isInit() {
        return isInitData;
    }
    
	//初始化摄像头数据
	public void init() {
		// All of init depends on the video interface; when it is null, isInitData stays false and
		// every field keeps its default.
		IConferenceVideo confVideo = ConfCenter.getInstance().getConfVideo();
		if (confVideo != null) {
			LocalLog.i("LMDevInfo", "init(0);");
	        // 标记数据已经初始化
	        isInitData = true;
	        
	        device_count = confVideo.numOfDevice();
	        device_id = confVideo.getMobiledevicesActiveCameraId();
	        	            
	        LocalLog.i("LMDevInfo", "init(1);");
	        
	        cameraList.clear();
			cameraList.add("后置摄像头");
			cameraList.add("前置摄像头");
			
			LocalLog.i("LMDevInfo", "init(2);");
		
			// Indices are stored as decimal strings under fixed keys, the same ones save writes.
			String indexString = DataTool.getShareData("video_dev_index", "1");
			current_device_index = ToolsUtil.stringToInt(indexString);
			// 数据错误
			if (current_device_index > device_count) {
				current_device_index = 0;
			}
			
			// Formats are read only for the active camera id; with no device the format lists keep
			// whatever they held.
			if (device_count > 0) {
				int devForamt[] = confVideo.getDeviceFormat(device_id);
				setDeviceFormat(devForamt);
			}
			
			LocalLog.i("LMDevInfo", "init(3);");
			
			// Default "99" exceeds every format index unless the device reports over 99 formats,
			// so a first run goes through the fallback search below.
			String radio_indexString = DataTool.getShareData("video_radio_index", "99");
			current_format_index = ToolsUtil.stringToInt(radio_indexString);
			// 数据错误
			int video_format_count = videoDeviceFormat.size();
			// Example: formats [352x288, 640x480, 1280x720] pick index 1 by the 640 match;
			// [352x288, 1280x720] has none and also gets 1; a single format gets 0; no formats
			// give -1, which resetVideo and getVideoConfig skip.
			if (current_format_index >= video_format_count) {
				boolean bFind = false;
				// 从可用中找宽或高为 640 的格式
				if (video_format_count > 0) {
					for (int i = 0; i < videoDeviceFormat.size(); i ++) {
						Point pt = videoDeviceFormat.get(i);
						if (pt.x == 640 || pt.y == 640) {
							current_format_index = i;
							bFind = true;
							break;
						}
					}
					if (!bFind) {
						if (video_format_count > 1) {
							current_format_index = 1;
						}
						else if (video_format_count > 0){
							current_format_index = 0;
						}
					}
				}
				else {
					current_format_index = -1;
				}
			}
			
			LocalLog.i("LMDevInfo", "init(4);");
			
			// The regular index is restored without any range correction.
			String reqularString = DataTool.getShareData("video_regular_index", "0");
			current_regular_index = ToolsUtil.stringToInt(reqularString);
			
			LocalLog.i("LMDevInfo", "init(5);");
			
			String soundString = DataTool.getShareData("conf_sound_index", "0");
	    	current_sound_index = ToolsUtil.stringToInt(soundString);
	    	// 数据错误
			if (current_sound_index > soundValueArray.length) {
				current_sound_index = 0;
			}
			LocalLog.i("LMDevInfo", "init(6);");
			
			String frame_indexString = DataTool.getShareData("video_frame_index", "2");
	    	current_frame_index = ToolsUtil.stringToInt(frame_indexString);
	    	// 数据错误
			if (current_frame_index > frameValueArray.length) {
				current_frame_index = frameValueArray.length -1;
			}
			LocalLog.i("LMDevInfo", "init(7);");
			
			String qulity_indexString = DataTool.getShareData("video_qulity_index", "2");
	    	current_qulity_index = ToolsUtil.stringToInt(qulity_indexString);
	    	// 数据错误
			if (current_qulity_index > qulityValueArray.length) {
				current_qulity_index = qulityValueArray.length -1;
			}
			LocalLog.i("LMDevInfo", "init(8);");
			
			// 如果当前不是后置摄像头，切换即可
			if (current_device_index > 0) {
				confVideo.switchMobiledevicesCamera();
			}
			LocalLog.i("LMDevInfo", "init(9);");
		}
	}

	public void resetVideo() {
		IConferenceVideo confVideo = ConfCenter.getInstance().getConfVideo();
		if (confVideo != null) {
			// The config is read and written back for device_id, the camera id fetched in init.
			QzVideoConfig configInfo = confVideo.getVideoConfig(device_id);
			if (configInfo != null) {
				// Example: format 640x480, frame index 3 and quality index 3 set encode and
				// capture to 640x480, 16 fps and QP 30; any failed check leaves the device config
				// untouched.
				if (current_format_index >= 0 &&
					current_frame_index >= 0 && 
					current_format_index < videoDeviceFormat.size() &&
					current_frame_index < this.frameValueArray.length)
				{
					Point pt = videoDeviceFormat.get(current_format_index);
					int encode_fps = this.frameValueArray[current_frame_index];						
					if (pt.x > 0 && pt.y > 0 ) {
						configInfo.setEncode_width(pt.x);
						configInfo.setEncode_height(pt.y);
						configInfo.setCapture_width(pt.x);
						configInfo.setCapture_height(pt.y);						
						configInfo.setEncode_fps(encode_fps);
						// 作用到编码质量上了！
						int qulity_value = getQulityValue(current_qulity_index);
						// getQulityValue returns -1 for an out-of-range index, so QP is only
						// overwritten with a table value.
						if (qulity_value > 0 ) {
							configInfo.setEncode_qp(qulity_value);
						}						
						confVideo.setVideoConfig(device_id, configInfo);
					}
				}
			}
		}
	}
	
	/**
	 * Writes the six indices under the keys init reads, including a format index of -1 when no
	 * format exists.
	 */
	public void save() {
		// 保存数据
    	DataTool.setShareData("video_dev_index", ""+current_device_index);
    	DataTool.setShareData("video_radio_index", ""+current_format_index);
    	DataTool.setShareData("video_frame_index", ""+current_frame_index);
    	DataTool.setShareData("video_regular_index", ""+current_regular_index);
    	DataTool.setShareData("conf_sound_index", ""+current_sound_index);
    	DataTool.setShareData("video_qulity_index", ""+current_qulity_index);
	}
	
	public int getDeviceId() {
		return device_id;
	}
	
	public int getCount() {
		return device_count;
	}
	
	public void setCount(int count) {
		this.device_count = count;
	}
	
	public boolean isLegal(int index) {
		// Valid indices run from 0 to device_count - 1, so every index fails when device_count is
		// 0.
		return (index >= 0) && (index < device_count);
	}
	
	/**
	 * 摄像头列表
	 */
	public List<String> getCameraList() {
		return cameraList;
	}

	// 设备选项
	public String getCurrentDeviceName() {
		return (current_device_index >= 0) && (current_device_index < cameraList.size()) ? cameraList.get(current_device_index) : "未知";
	}

	// 当前选择的设备索引值
	public int getCurrentDeviceIndex() {
		return current_device_index;
	}

	public void switchCurrentDeviceIndex() {
		// Toggles only the stored index, 0 to 1 and 1 to 0; the active camera is not switched
		// here.
		current_device_index = 1 - current_device_index;
	}
	
	// 获取当前视频的规格索引
	public int getCurrentRadioIndex() {
		return current_format_index;
	}
	
	public void setCurrentRadioIndex(int index) {
		current_format_index = index;
	}
	// 获取当前帧率所引
	public int getCurrentFrameIndex() {
		return current_frame_index;
	}
	public void setCurrentFrameIndex(int index) {
		current_frame_index = index;
	}
	// 获取 当前 节能设置 索引
	public int getCurrentRegularIndex() {
		return current_regular_index;
	}
	public void setCurrentRegularIndex(int index) {
		current_regular_index = index;
	}
	// 当前清晰度设置
	public int getCurrentQulityIndex() {
		return current_qulity_index;
	}
	public void setCurrentQulityIndex(int index) {
		current_qulity_index = index;
	}
	
	public int getCurrentFrameValue() {
		return getFrameValue(current_frame_index);
	}

	// 获取摄像头名称
	public String getCameraName(int index) {
		String result = "";
		int n_count = cameraList.size();
		if (index >= 0 && index < n_count) {
			result = cameraList.get(index);
		}
		
		return result;
	}
	
	// 获取视频帧率列表
	public List<String> getFrameNameList() {
		List<String> resultList = new ArrayList<String>();
		for (int i = 0; i < frameNameArray.length; i ++) {
			resultList.add(frameNameArray[i]);
		}
		return resultList;
	}
	// 获取当前帧率
	public String getCurrentFrameName() {
		return getFrameName(current_frame_index);
	}
	public String getFrameName(int index) {
		// The index must lie inside frameNameArray or the array access throws; getRegularName and
		// getQulityName share this precondition.
		return frameNameArray[index];
	}
	
	// 获取会议音效列表
	public List<String> getSoundNameList() {
		List<String> resultList = new ArrayList<String>();
		for (int i = 0; i < soundNameArray.length; i ++) {
			resultList.add(soundNameArray[i]);
		}
		return resultList;
	}
	// 获取当前会议音效
	public String getCurrentSoundName() {
		return getSoundName(current_sound_index);
	}
	public boolean isOnlineSoundEnable() {
		// An index past the table leaves the result true. Example: index 2 gives 0x02, so online
		// prompts are off while isChatSoundEnable returns true.
		boolean result = true;
		if (current_sound_index < soundValueArray.length) {
			int value = soundValueArray[current_sound_index];
			 result = (value & 0x01) > 0;
		}
		return result;
	}
	public boolean isChatSoundEnable() {
		boolean result = true;
		if (current_sound_index < soundValueArray.length) {
			int value = soundValueArray[current_sound_index];
			 result = (value & 0x02) > 0;
		}
		return result;
	}
	public String getSoundName(int index) {
		String result = "";
		if (index >= soundNameArray.length) {
			return result;
		}
		result = soundNameArray[index];
		return result;
	}
	// 根据名称，设置当前的提示音效索引
	public void SetCurrentSoundByName(String strName) {
		for (int i = 0; i < soundNameArray.length; i ++) {
			if (soundNameArray[i].compareTo(strName) == 0) {
				current_sound_index = i;
				break;
			}
		}
	}
	
	public int getSoundValue(int index) {
		int result = 0;
		// The bound is checked against soundNameArray, whose length matches soundValueArray;
		// indices past the end give 0, the no-prompt mask.
		if (index < soundNameArray.length) {
			result = soundValueArray[index];
		}
		return result;
	}
	
	//直接设为设备的值，
	public QzVideoConfig getVideoConfig(QzVideoConfig rawConfig,int index) {

		// Changes and returns rawConfig itself: capture size only for a valid format index,
		// capture fps from getFrameValue, and QP from getQulityValue, which passes -1 when the
		// quality index is out of range.
		if (current_format_index >= 0 && 
			current_format_index < videoDeviceFormat.size())
		{
			Point pt = videoDeviceFormat.get(current_format_index);
			rawConfig.setCapture_width(pt.x);
			rawConfig.setCapture_height(pt.y);
		}
		
		rawConfig.setCapture_fps(getFrameValue(current_frame_index));
		rawConfig.setEncode_qp(getQulityValue(current_qulity_index));
		
		return rawConfig;
	}
		
	private int getFrameValue(int index) {
		// Out-of-range indices fall back to 12 fps, the value at frame index 2.
		int result = 12;
		if (index >= 0 && index < frameValueArray.length) {
			result = frameValueArray[index];
		}
		
		return result;
	}
	
	// 依据名称，设置当前为 规定的帧率数据
	public void SetCurrentFrameByName(String strName) {
		// Needs an exact label match; an unknown name leaves the frame index unchanged, as in the
		// sound, quality and regular name setters.
		for (int i = 0; i < frameNameArray.length; i ++) {
			if (frameNameArray[i].compareTo(strName) == 0) {
				current_frame_index = i;
				break;
			}
		}
	}
	
	// 获取节能设置的名称
	public String getCurrentRegularName() {
		return getRegularName(current_regular_index);
	}
	
	// 根据索引，获取节能设置名称
	public String getRegularName(int index) {
		return regularNameArray[index];		
	}
	
	// 获取清晰度名称
	public String getCurrentQulityName() {
		return getQulityName(current_qulity_index);
	}
	
	// 根据索引，获取清晰度名称
	public String getQulityName(int index) {
		return qulityNameArray[index];		
	}
	
	// 通过名称，设置清晰度索引
	public void SetCurrentQulityByName(String strName) {
		for (int i = 0; i < qulityNameArray.length; i ++) {
			if (qulityNameArray[i].compareTo(strName) == 0) {
				current_qulity_index = i;
				break;
			}
		}
	}
	
	// 通过名称，设置节能设置索引
	public void SetCurrentRegularByName(String strName) {
		for (int i = 0; i < regularNameArray.length; i ++) {
			if (regularNameArray[i].compareTo(strName) == 0) {
				current_regular_index = i;
				break;
			}
		}
	}
	
	// 通过索引返回 节能设置的偏好
	public int getRegularValue(int index) {
		return (index >= 0 && index < regularValueArray.length) ? regularValueArray[index] : -1;
	}
	
	// 品质设置选项
	public int getQulityValue(int index) {
		return (index >= 0 && index < qulityValueArray.length) ? qulityValueArray[index] : -1;		
	}
		
	// 获取 带宽名称 列表
	public List<String> getRegularNameList() {
		List<String> resultList = new ArrayList<String>();
		for (int i = 0; i < regularNameArray.length; i ++) {
			resultList.add(regularNameArray[i]);
		}
		
		return resultList;
	}
	
	// 获取清晰度名称
	public List<String> getQulityNameList() {
		List<String> resultList = new ArrayList<String>();
		for (int i = 0; i < qulityNameArray.length; i ++) {
			resultList.add(qulityNameArray[i]);
		}
		
		return resultList;
	}
	
	// 获取 摄像头分辨率 列表
	public List<String> getRadioNameList() {
		List<String> resultList = new ArrayList<String>();
		for (Point pt : this.videoDeviceFormat) {
			// Each entry reads width*height, for example "640*480", in videoDeviceFormat order so
			// list positions equal format indices.
			String strName = new StringBuilder().append(pt.x).append("*").append(pt.y).toString();			
			resultList.add(strName);
		}
		return resultList;
	}
	
	// 当前的分辨率设置项目名称
	public String getCurrentRadioName() {
		return getRadioName(current_format_index);
	}
	
	// 根据索引，获取分辨率选项字符串
	public String getRadioName(int index) {
		String result = "";
		if (index >= 0 && index < videoDeviceFormat.size()) {
			Point pt = videoDeviceFormat.get(index);
			result = new StringBuilder().append(pt.x).append("*").append(pt.y).toString();
		}
		return result;
	}
	
    public int getRadioWidthValue(int index) {
    	int result = 0;
    	if (index >= 0 && index < videoDeviceFormat.size()) {
    		result = videoDeviceFormat.get(index).x;
    	}
		return result;
	}
    
	public Point getRadioValue(int index) {
		// A valid index returns the stored Point itself, so changes by the caller alter the list;
		// otherwise a new (0,0) point.
		return (index >= 0 && index < videoDeviceFormat.size()) ? videoDeviceFormat.get(index) : new Point(0,0);
	}
	
	public int getRadioHeightValue(int index) {
		int result = 0;
    	if (index >= 0 && index < videoDeviceFormat.size()) {
    		result = videoDeviceFormat.get(index).y;
    	}
		return result;
	}
	
    // 是否在 规则格式中
    public boolean isRegularFormat(Point pt) {
        // 过滤 ： 176,144	352,288	480,320	640,480	800,600 1280,720 1920,1080        
        return   (((pt.x == 176) && (pt.y == 144)) || (pt.y == 176) && (pt.x == 144)) ||
	             (((pt.x == 352) && (pt.y == 288)) || (pt.y == 352) && (pt.x == 288)) ||
	             (((pt.x == 480) && (pt.y == 320)) || (pt.y == 480) && (pt.x == 320)) || 
	             (((pt.x == 640) && (pt.y == 480)) || (pt.y == 640) && (pt.x == 480)) || 
	             (((pt.x == 800) && (pt.y == 600)) || (pt.y == 800) && (pt.x == 600)) || 
	             (((pt.x == 1280) && (pt.y == 720)) || (pt.y == 1280) && (pt.x == 720))  ||
	             (((pt.x == 1920) && (pt.y == 1080)) || (pt.y == 1920) && (pt.x == 1080));	   
    }
    
	// 设置 设备支持的视频格式
	public void setDeviceFormat(int []devFormat) {
		// Both lists are rebuilt on every call; null or empty input leaves both empty.
		videoCaptureFormat.clear();
		videoDeviceFormat.clear();
		
		if (devFormat != null && devFormat.length > 0) {
			for (int i = 0; i < devFormat.length; i ++) {
				int format = devFormat[i];
				Point pt = new Point();
				// Each int packs width in the low 16 bits and height in the high 16 bits:
				// 0x01E00280 gives x 640 (0x280) and y 480 (0x1E0).
				pt.x = format & 0xffff;
				pt.y = (format >>> 16) & 0xffff;
				videoCaptureFormat.add(pt);
				// 选择规则的列表进行显示即可
				if (isRegularFormat(pt)) {
					videoDeviceFormat.add(pt);
				}
			}
			if (devFormat.length > 0) {
				// 规则显示范围数值过少时，使用原始值
				if (videoDeviceFormat.size() < 2) {					
					videoDeviceFormat.clear();
					for (int i = 0; i < devFormat.length; i ++) {
						int format = devFormat[i];
						Point pt = new Point();
						pt.x = format & 0xffff;
						pt.y = (format >>> 16) & 0xffff;
						videoDeviceFormat.add(pt);
					}					
				}
			}
		}
	}

}
