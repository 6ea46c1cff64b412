// Room's generated code for database/CarDB, written out by hand in the style the Room 2.6.1 compiler
// generates (the build runs no annotation processing over Kotlin sources).
package com.cyterio.inspectionkit.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.cyterio.inspectionkit.model.User;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * UserDao over the user table. Three statement adapters, built once in the constructor, do the
 * writes, and write() runs each one inside its own transaction. selectAll maps every row back to a
 * User and rebuilds the nested permissions object from its flattened column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Shared by the adapters and used directly for the write transactions and the select.
  private final RoomDatabase __db;

  // Each adapter prepares its SQL on first use and reuses the compiled statement across calls.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  public UserDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means that inserting a user whose id already exists deletes the old row and
        // writes this one, so insert also acts as an upsert. The 24 placeholders follow the column
        // order of the CREATE TABLE in CarDB_Impl.
        return "INSERT OR REPLACE INTO `user` (`id`,`memberId`,`userId`,`uid`,`storeId`,`orgId`,`name`,`nick`,`userName`,`login_username`,`mobile`,`email`,`avatar`,`role`,`roleName`,`jobTitle`,`remark`,`storeName`,`isManager`,`isSever`,`isTechnician`,`isOrgRootUser`,`enabled`,`permissions_dialCustomer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each bind index is the placeholder position above. Nullable fields bind NULL instead of a
      // value, so a missing name is stored as SQL NULL and selectAll reads it back as null. A null
      // id is also bound as NULL, which the NOT NULL id column rejects.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final User entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getMemberId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMemberId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getUserId());
        }
        if (entity.getUid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUid());
        }
        if (entity.getStoreId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getStoreId());
        }
        if (entity.getOrgId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getOrgId());
        }
        if (entity.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getName());
        }
        if (entity.getNick() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getNick());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getUserName());
        }
        // Column 9, userName, takes getUserName, while column 10, login_username, takes
        // getUsername. The two getters differ only in the case of one letter, so swapping them
        // would silently exchange the stored values.
        if (entity.getUsername() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUsername());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getMobile());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEmail());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAvatar());
        }
        if (entity.getRole() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getRole());
        }
        if (entity.getRoleName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getRoleName());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getJobTitle());
        }
        if (entity.getRemark() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getRemark());
        }
        if (entity.getStoreName() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getStoreName());
        }
        // Non-null booleans are stored as 1 or 0, and selectAll reads any non-zero value as true.
        statement.bindLong(19, entity.isManager() ? 1 : 0);
        statement.bindLong(20, entity.isSever() ? 1 : 0);
        statement.bindLong(21, entity.isTechnician() ? 1 : 0);
        statement.bindLong(22, entity.isOrgRootUser() ? 1 : 0);
        statement.bindLong(23, entity.getEnabled() ? 1 : 0);
        // permissions is flattened into one column. A null permissions object and a permissions
        // whose dialCustomer is null both store NULL. For that NULL, selectAll builds no
        // permissions object and leaves the field as User's constructor sets it, so a permissions
        // object holding a null dialCustomer does not come back as it went in.
        final Boolean _dialCustomer = entity.getPermissions() == null ? null : entity.getPermissions().getDialCustomer();
        if (_dialCustomer == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _dialCustomer ? 1 : 0);
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletes by primary key only; the other fields of the passed User play no part.
        return "DELETE FROM `user` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final User entity) {
        statement.bindString(1, entity.getId());
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint failure throw, and write() then ends its transaction without
        // marking it successful. There are 25 placeholders; the last one is the id in the WHERE
        // clause.
        return "UPDATE OR ABORT `user` SET `id` = ?,`memberId` = ?,`userId` = ?,`uid` = ?,`storeId` = ?,`orgId` = ?,`name` = ?,`nick` = ?,`userName` = ?,`login_username` = ?,`mobile` = ?,`email` = ?,`avatar` = ?,`role` = ?,`roleName` = ?,`jobTitle` = ?,`remark` = ?,`storeName` = ?,`isManager` = ?,`isSever` = ?,`isTechnician` = ?,`isOrgRootUser` = ?,`enabled` = ?,`permissions_dialCustomer` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final User entity) {
        // The same 24 bindings as the insert adapter, plus the id again at position 25 for the
        // WHERE clause. Because one getId value fills both positions 1 and 25, an update never
        // moves a row to a new id. A User whose id matches no row updates nothing and raises no
        // error.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getMemberId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMemberId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getUserId());
        }
        if (entity.getUid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUid());
        }
        if (entity.getStoreId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getStoreId());
        }
        if (entity.getOrgId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getOrgId());
        }
        if (entity.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getName());
        }
        if (entity.getNick() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getNick());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getUserName());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUsername());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getMobile());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEmail());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAvatar());
        }
        if (entity.getRole() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getRole());
        }
        if (entity.getRoleName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getRoleName());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getJobTitle());
        }
        if (entity.getRemark() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getRemark());
        }
        if (entity.getStoreName() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getStoreName());
        }
        statement.bindLong(19, entity.isManager() ? 1 : 0);
        statement.bindLong(20, entity.isSever() ? 1 : 0);
        statement.bindLong(21, entity.isTechnician() ? 1 : 0);
        statement.bindLong(22, entity.isOrgRootUser() ? 1 : 0);
        statement.bindLong(23, entity.getEnabled() ? 1 : 0);
        final Boolean _dialCustomer = entity.getPermissions() == null ? null : entity.getPermissions().getDialCustomer();
        if (_dialCustomer == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _dialCustomer ? 1 : 0);
        }
        if (entity.getId() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getId());
        }
      }
    };
  }

  // Runs one adapter call inside a transaction. The true flag makes Room run call() on its
  // transaction dispatcher, and the transaction itself begins inside call(). If change throws,
  // setTransactionSuccessful is skipped, endTransaction in the finally block rolls the work back,
  // and the exception reaches the caller's coroutine.
  private Object write(final Runnable change, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          change.run();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final User user, final Continuation<? super Unit> $completion) {
    return write(() -> __insertionAdapterOfUser.insert(user), $completion);
  }

  @Override
  public Object update(final User user, final Continuation<? super Unit> $completion) {
    // handle returns the number of rows changed, but it is dropped here, so an update that matched
    // no row looks the same to the caller as one that did.
    return write(() -> __updateAdapterOfUser.handle(user), $completion);
  }

  @Override
  public Object delete(final User user, final Continuation<? super Unit> $completion) {
    // As with update, deleting a user whose id is not stored changes nothing and is not reported.
    return write(() -> __deletionAdapterOfUser.handle(user), $completion);
  }

  @Override
  public Object selectAll(final Continuation<? super List<? extends User>> $completion) {
    // The id column is TEXT, so desc orders by text, not by number: ids 9, 10 and 2 come back as
    // 9, 2, 10. The 0 means the query takes no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from user  order by id desc", 0);
    // Handed to CoroutinesRoom.execute, which cancels the signal when the caller's coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs this as a plain read outside a transaction, on Room's query dispatcher.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
      @Override
      @NonNull
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The cursor's row count sizes the list, so an empty table yields an empty list, not
          // null.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Each row builds a fresh User through its no-argument constructor and setters.
            // getColumnIndexOrThrow throws if a named column is missing from the result.
            final User _item = new User();
            _item.setId(_cursor.isNull(_cursor.getColumnIndexOrThrow("id")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("id")));
            _item.setMemberId(_cursor.isNull(_cursor.getColumnIndexOrThrow("memberId")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("memberId")));
            _item.setUserId(_cursor.isNull(_cursor.getColumnIndexOrThrow("userId")) ? null : _cursor.getInt(_cursor.getColumnIndexOrThrow("userId")));
            _item.setUid(_cursor.isNull(_cursor.getColumnIndexOrThrow("uid")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("uid")));
            _item.setStoreId(_cursor.isNull(_cursor.getColumnIndexOrThrow("storeId")) ? null : _cursor.getInt(_cursor.getColumnIndexOrThrow("storeId")));
            _item.setOrgId(_cursor.isNull(_cursor.getColumnIndexOrThrow("orgId")) ? null : _cursor.getInt(_cursor.getColumnIndexOrThrow("orgId")));
            _item.setName(_cursor.isNull(_cursor.getColumnIndexOrThrow("name")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("name")));
            _item.setNick(_cursor.isNull(_cursor.getColumnIndexOrThrow("nick")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("nick")));
            _item.setUserName(_cursor.isNull(_cursor.getColumnIndexOrThrow("userName")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("userName")));
            _item.setUsername(_cursor.isNull(_cursor.getColumnIndexOrThrow("login_username")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("login_username")));
            _item.setMobile(_cursor.isNull(_cursor.getColumnIndexOrThrow("mobile")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("mobile")));
            _item.setEmail(_cursor.isNull(_cursor.getColumnIndexOrThrow("email")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("email")));
            _item.setAvatar(_cursor.isNull(_cursor.getColumnIndexOrThrow("avatar")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("avatar")));
            _item.setRole(_cursor.isNull(_cursor.getColumnIndexOrThrow("role")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("role")));
            _item.setRoleName(_cursor.isNull(_cursor.getColumnIndexOrThrow("roleName")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("roleName")));
            _item.setJobTitle(_cursor.isNull(_cursor.getColumnIndexOrThrow("jobTitle")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("jobTitle")));
            _item.setRemark(_cursor.isNull(_cursor.getColumnIndexOrThrow("remark")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("remark")));
            _item.setStoreName(_cursor.isNull(_cursor.getColumnIndexOrThrow("storeName")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("storeName")));
            // These are NOT NULL flag columns, read with no null check; any non-zero integer reads
            // as true.
            _item.setManager(_cursor.getInt(_cursor.getColumnIndexOrThrow("isManager")) != 0);
            _item.setSever(_cursor.getInt(_cursor.getColumnIndexOrThrow("isSever")) != 0);
            _item.setTechnician(_cursor.getInt(_cursor.getColumnIndexOrThrow("isTechnician")) != 0);
            _item.setOrgRootUser(_cursor.getInt(_cursor.getColumnIndexOrThrow("isOrgRootUser")) != 0);
            _item.setEnabled(_cursor.getInt(_cursor.getColumnIndexOrThrow("enabled")) != 0);
            // permissions is rebuilt only when its column holds a value. A NULL leaves the User's
            // permissions as its constructor set them.
            final int _dialIndex = _cursor.getColumnIndexOrThrow("permissions_dialCustomer");
            if (!_cursor.isNull(_dialIndex)) {
              final User.Permissions _permissions = new User.Permissions();
              _permissions.setDialCustomer(_cursor.getInt(_dialIndex) != 0);
              _item.setPermissions(_permissions);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty, because the DAO needs no type converters; CarDB_Impl registers this list for UserDao.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
