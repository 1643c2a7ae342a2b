// Stand-in for room-rxjava2 2.2.x's RxRoom (not served here): the Rx streams the *Dao_Impl classes build.
// Streams query once on subscription and again whenever the InvalidationTracker reports one of the tables changed.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class RxRoom {

  public static <T> Flowable<T> createFlowable(RoomDatabase database, boolean inTransaction,
      String[] tableNames, Callable<T> callable) {
    return createObservable(database, inTransaction, tableNames, callable)
        .toFlowable(BackpressureStrategy.LATEST);
  }

  /** A null result (no row) emits nothing; the stream waits for the next change. */
  public static <T> Observable<T> createObservable(RoomDatabase database, boolean inTransaction,
      String[] tableNames, Callable<T> callable) {
    Scheduler scheduler = Schedulers.from(inTransaction
        ? database.getTransactionExecutor() : database.getQueryExecutor());
    return Observable.<Object>create(emitter -> {
      InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
        @Override
        public void onInvalidated(Set<String> tables) {
          emitter.onNext(tables);
        }
      };
      database.getInvalidationTracker().addObserver(observer);
      emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
      emitter.onNext(tableNames);
    }).subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(scheduler)
        .concatMapMaybe(change -> Maybe.fromCallable(callable));
  }

  /** The callable's exception (EmptyResultSetException for a missing row) fails the Single. */
  public static <T> Single<T> createSingle(Callable<T> callable) {
    return Single.create(emitter -> {
      try {
        emitter.onSuccess(callable.call());
      } catch (Exception e) {
        emitter.tryOnError(e);
      }
    });
  }
}
