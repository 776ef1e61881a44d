package com.iflytek.aichang.tv.controller.Cover;

import com.iflytek.aichang.tv.model.CoverEntity;

import java.sql.SQLException;

/**
 * Inserts the captured entity through the store's DAO. SQL errors are only printed.
 */
public final class CoverStore$1 implements Runnable {
   final CoverStore this$0;
   final CoverEntity val$entity;

   public CoverStore$1(CoverStore store, CoverEntity entity) {
      this.this$0 = store;
      this.val$entity = entity;
   }

   public final void run() {
      try {
         this.this$0.dao.create(this.val$entity);
      } catch (SQLException e) {
         e.printStackTrace();
      }

   }
}
