// Stand-in for the conferencing SDK's whiteboard observer. The names are the SDK's, misspellings
// included (onAnalyzerDocProgress beside onAnalyserDocBegin/End).
package com.lemeeting.conf.wb;

import com.lemeeting.conf.wb.defines.WBDocScene;
import com.lemeeting.conf.wb.defines.WBID;
import com.lemeeting.conf.wb.defines.WBPoint;
import com.lemeeting.conf.wb.defines.WBScene;
import com.lemeeting.conf.wb.defines.WBSlideAnimInfo;
import com.lemeeting.conf.wb.defines.WBSlidePlayInfo;
import com.lemeeting.conf.wb.defines.WBUserSyncInfo;

/**
 * Of these callbacks, WBClient calls only onNewDoc, onCloseDoc, onAnalyserDocEnd, onWBSceneChanged
 * and onPageChanged, so an observer sees no begin or progress events for an analysis.
 */
public interface WBClientObserver {
	void onNewDoc(int error, WBDoc wb_doc, WBDoc cur_active_doc, boolean self_create);
	void onCloseDoc(WBDoc wb_doc, WBDoc next_active_doc);
	void onAnalyserDocBegin(int error, WBID id_wb_doc);
	void onAnalyzerDocProgress(WBID id_wb_doc, int cur_progress, int total_progress);
	void onAnalyserDocEnd(int error, WBID id_wb_doc);
	void onStartWork();
	void onStopWork(int error);
	void onOperPermissionChanged(boolean enabled);
	void onPassiveSyncModeChanged(WBUserSyncInfo sync_info);
	void onInitiativeSyncModeChanged(int sync_mode);
	void onRefuseSyncStateChanged(boolean refuse);
	void onWBSceneChanged(WBScene wb_scene);
	void onThumbViewStateChanged(boolean show);
	void onScaleStateChanged(WBDoc wb_doc, int old_scale, int new_scale);
	void onActiveDocChanged(WBDoc old_active_doc, WBDoc new_active_doc);
	void onDocSceneChanged(WBDoc wb_doc, WBDocScene new_scene);
	void onDocNameChanged(WBDoc wb_doc, String new_name);
	void onSlidePlayInfoChanged(WBDoc wb_doc, WBSlidePlayInfo old_play_info, WBSlidePlayInfo new_play_info);
	void onDocViewStateChanged(WBDoc wb_doc, int first_visable_page, WBPoint new_start);
	void onDocPageProgress(WBDoc wb_doc, WBPage wb_page, int has_len, int total_len, boolean download);
	void onInsertPage(WBDoc wb_doc, WBPage where_page, WBPage[] page_vector);
	void onDeletePage(WBDoc wb_doc, WBPage wb_page);
	void onPageChanged(WBDoc wb_doc, WBPage old_page, WBPage new_page);
	void onSlideChanged(WBDoc wb_doc, WBPage wb_page, WBSlideAnimInfo slide_info);
	void onAddItem(WBDoc wb_doc, WBPage wb_page, WBItem where_item, WBItem add_item);
	void onDeleteItem(WBDoc wb_doc, WBPage wb_page, WBItem[] del_items);
	void onMoveItem(WBDoc wb_doc, WBPage wb_page, WBItem[] mov_items);
	void onUpdateItem(WBDoc wb_doc, WBPage wb_page, WBItem[] update_items);
	void onOrderItem(WBDoc wb_doc, WBPage wb_page, WBItem[] order_items);
	void onEditText(WBDoc wb_doc, WBPage wb_page, WBItem item);
}
