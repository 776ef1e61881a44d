package com.iflytek.aichang.tv.controller.Cover;

import com.iflytek.aichang.tv.model.CoverEntity;

import java.sql.SQLException;

/**
 * Deletes the captured entity through the store's DAO. SQL errors are only printed, so the row can
 * remain.
 */
public final class CoverStore$3 implements Runnable {
   final CoverStore this$0;
   final CoverEntity val$entity;

   public CoverStore$3(CoverStore store, CoverEntity entity) {
      this.this$0 = store;
      this.val$entity = entity;
   }

   public final void run() {
      try {
         this.this$0.dao.delete(this.val$entity);
      } catch (SQLException e) {
         e.printStackTrace();
      }

   }
}
