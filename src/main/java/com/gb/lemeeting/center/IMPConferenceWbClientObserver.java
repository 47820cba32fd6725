/*
 * Receives whiteboard events from the conference library through WBClientObserver and relays most
 * of them to the UI listeners in ConfCenter.listenerController. Each relaying method walks that
 * listener set and calls the IUICallbackOfConf method of the same name, passing the same arguments
 * unchanged and in iteration order. Opening and closing a document are handled differently: they
 * first record the change in the shared dataCenter inherited from INICenterBase, and only then
 * tell listeners which document is now active. Events that have no matching IUICallbackOfConf
 * method are received and dropped here, such as document analysis, sync mode and work start or
 * stop.
 */
package com.gb.lemeeting.center;

import com.lemeeting.conf.wb.WBClientObserver;
import com.lemeeting.conf.wb.WBDoc;
import com.lemeeting.conf.wb.WBItem;
import com.lemeeting.conf.wb.WBPage;
import com.lemeeting.conf.wb.defines.WBDocScene;
import com.lemeeting.conf.wb.defines.WBID;
import com.lemeeting.conf.wb.defines.WBPoint;
import com.lemeeting.conf.wb.defines.WBScene;
import com.lemeeting.conf.wb.defines.WBSlideAnimInfo;
import com.lemeeting.conf.wb.defines.WBSlidePlayInfo;
import com.lemeeting.conf.wb.defines.WBUserSyncInfo;

/**
 * 更新白板操作(画添加、删除、移动、编辑等)等的接口回调
 */
public class IMPConferenceWbClientObserver extends INICenterBase implements WBClientObserver {

    /**
     * error and self_create are not read, so listeners are notified whatever error value arrives.
     * Listeners receive cur_active_doc, not the newly created wb_doc, which matters when the new
     * document is not the one made active.
     */
    @Override
    public void onNewDoc(int error, WBDoc wb_doc, WBDoc cur_active_doc,boolean self_create) {
        // The document is stored before the loop runs. If addWbDoc throws, no listener hears about
        // the document.
        dataCenter.addWbDoc(wb_doc, cur_active_doc);
        // With an empty listener set the data center is still updated and nothing else happens.
        for (IUICallbackOfConf callbackOfConf:ConfCenter.listenerController){
            callbackOfConf.onChangeActiveDoc(cur_active_doc);
        }
    }

    /**
     * Works like onNewDoc: dataCenter learns of the closed document and the next active one, then
     * listeners get next_active_doc as passed in, null included.
     */
    @Override
    public void onCloseDoc(WBDoc wb_doc, WBDoc next_active_doc) {
        dataCenter.closeWbDoc(wb_doc,next_active_doc);
        for (IUICallbackOfConf callbackOfConf:ConfCenter.listenerController){
            callbackOfConf.onChangeActiveDoc(next_active_doc);
        }
    }

    /**
     * The three analysis callbacks below have no counterpart in IUICallbackOfConf, so analysis
     * errors and progress reach no listener. Forwarding them would need new interface methods and
     * matching empty bodies in IMPUICallbackOfConfCommon.
     */
    @Override
    public void onAnalyserDocBegin(int error, WBID id_wb_doc) {
        //开始解析文档
    }

    @Override
    public void onAnalyzerDocProgress(WBID id_wb_doc, int cur_progress, int total_progress) {
        //解析文档进度
    }

    @Override
    public void onAnalyserDocEnd(int error, WBID id_wb_doc) {
        //解析结束文档
    }

    /**
     * onStartWork, onStopWork and the permission, sync and thumbnail callbacks that follow are
     * also swallowed here.
     */
    @Override
    public void onStartWork() {
        //开始工作
    }

    @Override
    public void onStopWork(int error) {
        //结束工作
    }

    @Override
    public void onOperPermissionChanged(boolean enabled) {
        //操作权限改变
    }

    @Override
    public void onPassiveSyncModeChanged(WBUserSyncInfo sync_info) {
        //被动同步模式改变
    }

    @Override
    public void onInitiativeSyncModeChanged(int sync_mode) {
        //自主同步模式改变
    }

    @Override
    public void onRefuseSyncStateChanged(boolean refuse) {
        //拒绝同步状态改变
    }

    /**
     * Scene changes touch no local state. They only fan out to the listeners, one call each.
     */
    @Override
    public void onWBSceneChanged(WBScene wb_scene) {
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onWBSceneChanged(wb_scene);
        }
    }

    @Override
    public void onThumbViewStateChanged(boolean show) {
        //缩略图模式开关改变
    }

    @Override
    public void onScaleStateChanged(WBDoc wb_doc, int old_scale, int new_scale) {
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onScaleStateChanged(wb_doc,old_scale,new_scale);
        }
    }

    /**
     * Unlike onNewDoc and onCloseDoc, a switch of active document reported here leaves dataCenter
     * untouched. Listeners get both documents through onActiveDocChanged, not onChangeActiveDoc.
     */
    @Override
    public void onActiveDocChanged(WBDoc old_active_doc, WBDoc new_active_doc) {
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onActiveDocChanged(old_active_doc,new_active_doc);
        }
    }

    @Override
    public void onDocSceneChanged(WBDoc wb_doc, WBDocScene new_scene) {
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onDocSceneChanged(wb_doc,new_scene);
        }
    }

    @Override
    public void onDocNameChanged(WBDoc wb_doc, String new_name) {
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onDocNameChanged(wb_doc,new_name);
        }
    }

    @Override
    public void onSlidePlayInfoChanged(WBDoc wb_doc, WBSlidePlayInfo old_play_info, WBSlidePlayInfo new_play_info) {
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onSlidePlayInfoChanged(wb_doc,old_play_info,new_play_info);
        }
    }

    @Override
    public void onDocViewStateChanged(WBDoc wb_doc, int first_visable_page, WBPoint new_start) {
        //文档视图状态改变
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onDocViewStateChanged(wb_doc,first_visable_page,new_start);
        }
    }

    /**
     * has_len and total_len are passed through raw, with no ratio or bounds check here, so any
     * percentage and the case of total_len being zero are left to listeners.
     */
    @Override
    public void onDocPageProgress(WBDoc wb_doc, WBPage wb_page, int has_len, int total_len, boolean download) {
        //文档加载页面进度
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onDocPageProgress(wb_doc,wb_page,has_len,total_len,download);
        }
    }

    /**
     * page_vector is handed to every listener as the same array reference, so a listener that
     * alters its elements changes what later listeners see.
     */
    @Override
    public void onInsertPage(WBDoc wb_doc, WBPage where_page, WBPage[] page_vector) {
        //白板中添加一个页
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onInsertPage(wb_doc,where_page,page_vector);
        }
    }

    @Override
    public void onDeletePage(WBDoc wb_doc, WBPage wb_page) {
        //白板中删除一个页
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onDeletePage(wb_doc,wb_page);
        }
    }

    @Override
    public void onPageChanged(WBDoc wb_doc, WBPage old_page, WBPage new_page) {
        //白板中改变一个页
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onPageChanged(wb_doc,old_page,new_page);
        }
    }

    @Override
    public void onSlideChanged(WBDoc wb_doc, WBPage wb_page, WBSlideAnimInfo slide_info) {
        //白板中一页的slide改变了
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onSlideChanged(wb_doc,wb_page,slide_info);
        }
    }

    @Override
    public void onAddItem(WBDoc wb_doc, WBPage wb_page, WBItem where_item, WBItem add_item) {
        //白板中的页添加Item
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onAddItem(wb_doc,wb_page,where_item,add_item);
        }
    }

    /**
     * The item arrays in this callback and the three after it are likewise shared by reference
     * across all listeners.
     */
    @Override
    public void onDeleteItem(WBDoc wb_doc, WBPage wb_page, WBItem[] del_items) {
        //白板中的页删除Item
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onDeleteItem(wb_doc,wb_page,del_items);
        }
    }

    @Override
    public void onMoveItem(WBDoc wb_doc, WBPage wb_page, WBItem[] mov_items) {
        //白板中的页Item移动
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onMoveItem(wb_doc,wb_page,mov_items);
        }
    }

    @Override
    public void onUpdateItem(WBDoc wb_doc, WBPage wb_page, WBItem[] update_items) {
        //白板中的页Item更新
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onUpdateItem(wb_doc,wb_page,update_items);
        }
    }

    @Override
    public void onOrderItem(WBDoc wb_doc, WBPage wb_page, WBItem[] order_items) {
        //白板中的页Item变更顺序
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onOrderItem(wb_doc,wb_page,order_items);
        }
    }

    @Override
    public void onEditText(WBDoc wb_doc, WBPage wb_page, WBItem item) {
        //白板中的页更新编辑文本
        for (IUICallbackOfConf conf:ConfCenter.listenerController){
            conf.onEditText(wb_doc,wb_page,item);
        }
    }
}
