/*
 * Serves several callback interfaces from one class, and the kind value fixed at construction
 * chooses what apply and handleTask do. onMethodCall answers permission-related calls by method
 * name, working through the static context and activity held by PermissionBridge. apply either
 * returns an empty result or reads the distinct transport contexts that have events from an SQLite
 * database into a list. handleTask unpacks a positional argument list, runs one camera or value
 * call and hands a reply list to the KeyPart. The static helpers build a message and throw, so
 * they never return normally.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CaptureRequest;
import android.media.metrics.LogSessionId;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class NotificationPermissionHandler
    implements
        MethodCallHandler,
        Consumer<Object>,
        Mapper,
        TaskHandler,
        SubscriberFactory,
        SubscriberProvider {
  // Selects which behaviour the shared callbacks below run.
  public final int kind;

  /**
   * Stores kind as given with no range check, so any value outside the handled cases falls into
   * the default branches of apply and handleTask.
   */
  public NotificationPermissionHandler(int kind) {
    this.kind = kind;
  }

  /**
   * Each matched method replies once, either with success or, if an Exception escapes inside the
   * try, with the PERMISSION_UNAVAILABLE error. A null or unknown method name replies
   * notImplemented.
   */
  @Override
  public void onMethodCall(MethodCall call, MethodCallResult result) {
    // Raises NullPointerException for a null call before the try starts, so that case propagates
    // instead of becoming an error reply.
    call.getClass();
    try {
      String method = call.method;
      if (method != null)
        switch (method) {
          case "status":
            {
              // A missing kind argument makes getClass throw NullPointerException, and the catch
              // below turns it into the PERMISSION_UNAVAILABLE error.
              Object kindArg = call.argument("kind");
              kindArg.getClass();
              String status = PermissionBridge.getPermissionStatus((String) kindArg);
              ((ImportCallback) result).success(status);
              return;
            }
          case "markRequested":
            {
              // An absent kinds argument falls back to DefaultKinds.LIST. An empty list writes
              // nothing and still replies success.
              List kindList = (List) call.argument("kinds");
              Iterable<String> kinds;
              if (kindList == null) {
                kinds = DefaultKinds.LIST;
              } else {
                kinds = kindList;
              }
              Iterator<String> iterator = kinds.iterator();
              while (iterator.hasNext()) {
                // Each element must be a String, otherwise a ClassCastException leads to the error
                // reply. Kinds written before that point stay written.
                String next = (String) iterator.next();
                Context context = PermissionBridge.appContext;
                if (context == null) {
                  Checks.throwUninitialized("context");
                  // throw null raises NullPointerException, so the loop never goes on with a null
                  // context.
                  throw null;
                }
                // Each kind name becomes a key set to true in a private preferences file, so
                // repeating a kind just rewrites true. apply() queues the write in the background
                // instead of waiting for it.
                context
                    .getSharedPreferences("telrorio.permissions", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(next, true)
                    .apply();
              }
              ((ImportCallback) result).success(null);
              return;
            }
          case "notificationState":
            {
              Map state = PermissionBridge.getNotificationStatus();
              ((ImportCallback) result).success(state);
              return;
            }
          case "openFullScreenIntent":
            PermissionBridge.openFullScreenIntentSettings();
            ((ImportCallback) result).success(null);
            return;
          case "openNotificationChannel":
            {
              Object channelArg = call.argument("channel");
              channelArg.getClass();
              String channelId = (String) channelArg;
              // The intent opens the system settings page for one notification channel, identified
              // by the app package and channel id extras.
              Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
              java.lang.String packageKey =
                  Settings.EXTRA_APP_PACKAGE;
              Context context = PermissionBridge.appContext;
              if (context == null) {
                Checks.throwUninitialized("context");
                throw null;
              }
              java.lang.String packageName =
                  context.getPackageName();
              Intent settingsIntent =
                  intent
                      .putExtra(packageKey, packageName)
                      .putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
              settingsIntent.getClass();
              // A current activity is used to launch when one is set. The application context is
              // the fallback.
              Activity activity = PermissionBridge.activity;
              if (activity != null) {
                activity.startActivity(settingsIntent);
              } else {
                Context appContext = PermissionBridge.appContext;
                if (appContext == null) {
                  Checks.throwUninitialized("context");
                  throw null;
                }
                // Starting from a non-activity context needs a new task.
                appContext
                    .startActivity(settingsIntent
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
              }
              ((ImportCallback) result).success(null);
              return;
            }
          case "request":
            {
              Object kindArg = call.argument("kind");
              kindArg.getClass();
              // The result is passed on, so requestPermission is left to send the reply; this
              // method sends none.
              PermissionBridge.requestPermission((String) kindArg, (ImportCallback) result);
              return;
            }
        }
      ((ImportCallback) result).notImplemented();
      return;
    } catch (Exception exc) {
      ((ImportCallback) result)
          .error("PERMISSION_UNAVAILABLE", "Permission state unavailable", null);
    }
  }

  /**
   * Kind 16 ignores its input and returns EmptyResult.INSTANCE. Every other kind treats the input
   * as an open SQLiteDatabase and returns an ArrayList of built transport contexts.
   */
  @Override
  public Object apply(Object obj) {
    switch (this.kind) {
      case 16:
        {
          // The cast only checks the type: null passes, and any non-Void object throws
          // ClassCastException.
          java.lang.Void ignored = (Void) obj;
          return EmptyResult.INSTANCE;
        }
      default:
        {
          // DISTINCT together with the join on e.context_id lists each transport context that has
          // at least one event exactly once, however many events point at it. A context with no
          // events is left out. Column 0 (_id) is selected but not read below.
          Cursor cursor =
              ((SQLiteDatabase) obj)
                  .rawQuery(
                      "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                      new String[0]);
          try {
            ArrayList list =
                new ArrayList();
            // An empty result leaves the loop at once, and an empty list is returned.
            while (cursor.moveToNext()) {
              TransportContextBuilder builder = TransportContextFactory.builder();
              builder.setBackendName(cursor.getString(1));
              // Converts the stored integer priority back through PriorityMapper.
              builder.priority =
                  PriorityMapper.valueOf(cursor.getInt(2));
              String extras = cursor.getString(3);
              // A null extras column stays null. Otherwise the text is Base64-decoded with default
              // flags, and malformed text makes decode throw IllegalArgumentException.
              builder.extras = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
              list.add(builder.build());
            }
            return list;
          } finally {
            // Closes the cursor on a normal return and also when reading or building throws.
            cursor.close();
          }
        }
    }
  }

  /**
   * Acts only as a check. A non-ListenerHolder input throws ClassCastException, and a null holder
   * or null listener throws NullPointerException. Nothing else happens.
   */
  @Override
  public void accept(Object obj) {
    ListenerHolder holder = (ListenerHolder) obj;
    holder.listener.getClass();
  }

  // Each kind unpacks its arguments, runs one call and replies with the wrapped result
  // or with an error list (code, message, details) when the call throws.
  @Override
  public void handleTask(Object obj, KeyPart reply) {
    // Arguments are unpacked outside each try, so a short list, a null element or a wrong element
    // type throws out of handleTask and no reply is sent. Only the call itself is guarded.
    List list;
    switch (this.kind) {
      // Args are [CameraSpec]. Replies with the zoom state tagged StateType.ZOOM_STATE.
      case 5:
        {
          obj.getClass();
          List args = (List) obj;
          Object first = args.get(0);
          first.getClass();
          CameraSpec camera = (CameraSpec) first;
          try {
            list =
                ResultWrapper.wrap(
                    new StateRequest(camera.getZoomState(), StateType.ZOOM_STATE));
          } catch (Throwable error) {
            // Catches any Throwable, Errors included. A TaskException keeps its own code, message
            // and details. Any other Throwable becomes its simple class name, its toString, and a
            // third string that ErrorFormatter builds from the labels, the cause (which may be
            // null) and the stack trace text.
            list =
                (error instanceof TaskException)
                    ? ArrayUtils.asList(
                        new Object[] {
                          ((TaskException) error).code,
                          ((TaskException) error).message,
                          ((TaskException) error).details
                        })
                    : ArrayUtils.asList(
                        new String[] {
                          error.getClass().getSimpleName(),
                          error.toString(),
                          ErrorFormatter.format(
                              "Cause: ",
                              error.getCause(),
                              ", Stacktrace: ",
                              Log.getStackTraceString(error))
                        });
          }
          reply.accept(list);
          return;
        }
      // Same as kind 5, except that it replies with the camera state tagged
      // StateType.CAMERA_STATE.
      case 4:
        {
          obj.getClass();
          List args = (List) obj;
          Object first = args.get(0);
          first.getClass();
          CameraSpec camera = (CameraSpec) first;
          try {
            list =
                ResultWrapper.wrap(
                    new StateRequest(camera.getCameraState(), StateType.CAMERA_STATE));
          } catch (Throwable error) {
            list =
                (error instanceof TaskException)
                    ? ArrayUtils.asList(
                        new Object[] {
                          ((TaskException) error).code,
                          ((TaskException) error).message,
                          ((TaskException) error).details
                        })
                    : ArrayUtils.asList(
                        new String[] {
                          error.getClass().getSimpleName(),
                          error.toString(),
                          ErrorFormatter.format(
                              "Cause: ",
                              error.getCause(),
                              ", Stacktrace: ",
                              Log.getStackTraceString(error))
                        });
          }
          reply.accept(list);
          return;
        }
      // Args are [ZoomCalculator, Double x, Double y]. The third compute argument is fixed at
      // 0.15f here, while kind 12 reads it from the list.
      case 11:
        {
          obj.getClass();
          List args = (List) obj;
          Object first = args.get(0);
          first.getClass();
          ZoomCalculator calculator = (ZoomCalculator) first;
          Object second = args.get(1);
          second.getClass();
          // Elements must be boxed Double. A Long or Integer in this slot throws
          // ClassCastException.
          double xValue = ((Double) second).doubleValue();
          Object third = args.get(2);
          third.getClass();
          double yValue =
              ((Double) third).doubleValue();
          // Narrowing to float rounds to the nearest float, so 0.1 becomes about 0.100000001.
          float x = (float) xValue;
          float y = (float) yValue;
          List result;
          try {
            result =
                ResultWrapper.wrap(
                    calculator.compute(x, y, 0.15f));
          } catch (Throwable error) {
            result =
                (error instanceof TaskException)
                    ? ArrayUtils.asList(
                        new Object[] {
                          ((TaskException) error).code,
                          ((TaskException) error).message,
                          ((TaskException) error).details
                        })
                    : ArrayUtils.asList(
                        new String[] {
                          error.getClass().getSimpleName(),
                          error.toString(),
                          ErrorFormatter.format(
                              "Cause: ",
                              error.getCause(),
                              ", Stacktrace: ",
                              Log.getStackTraceString(error))
                        });
          }
          reply.accept(result);
          return;
        }
      // Args are [ZoomCalculator, x, y, size], and all three numbers must be Double before they
      // are narrowed to float.
      case 12:
        {
          obj.getClass();
          List args = (List) obj;
          Object first = args.get(0);
          first.getClass();
          ZoomCalculator calculator = (ZoomCalculator) first;
          Object second = args.get(1);
          second.getClass();
          double xValue = ((Double) second).doubleValue();
          Object third = args.get(2);
          third.getClass();
          double yValue =
              ((Double) third).doubleValue();
          Object fourth = args.get(3);
          fourth.getClass();
          double sizeValue =
              ((Double) fourth).doubleValue();
          float x = (float) xValue;
          float y = (float) yValue;
          float size = (float) sizeValue;
          List result;
          try {
            result =
                ResultWrapper.wrap(
                    calculator.compute(x, y, size));
          } catch (Throwable error) {
            result =
                (error instanceof TaskException)
                    ? ArrayUtils.asList(
                        new Object[] {
                          ((TaskException) error).code,
                          ((TaskException) error).message,
                          ((TaskException) error).details
                        })
                    : ArrayUtils.asList(
                        new String[] {
                          error.getClass().getSimpleName(),
                          error.toString(),
                          ErrorFormatter.format(
                              "Cause: ",
                              error.getCause(),
                              ", Stacktrace: ",
                              Log.getStackTraceString(error))
                        });
          }
          reply.accept(result);
          return;
        }
      // Args are [ExposureState]. Replies with its value widened to double.
      case 10:
        {
          obj.getClass();
          List args = (List) obj;
          Object first = args.get(0);
          first.getClass();
          ExposureState state = (ExposureState) first;
          try {
            list =
                ResultWrapper.wrap((double)
                    state.value);
          } catch (Throwable error) {
            list =
                (error instanceof TaskException)
                    ? ArrayUtils.asList(
                        new Object[] {
                          ((TaskException) error).code,
                          ((TaskException) error).message,
                          ((TaskException) error).details
                        })
                    : ArrayUtils.asList(
                        new String[] {
                          error.getClass().getSimpleName(),
                          error.toString(),
                          ErrorFormatter.format(
                              "Cause: ",
                              error.getCause(),
                              ", Stacktrace: ",
                              Log.getStackTraceString(error))
                        });
          }
          reply.accept(list);
          return;
        }
      // Args are [Long lower, Long upper, List values], passed to Ranges.of in that order. This
      // code does not check whether lower is below upper.
      case 9:
        {
          obj.getClass();
          List args = (List) obj;
          Object first = args.get(0);
          first.getClass();
          long lower = ((Long) first).longValue();
          Object second = args.get(1);
          second.getClass();
          long upper = ((Long) second).longValue();
          Object third = args.get(2);
          third.getClass();
          List values = (List) third;
          try {
            list =
                ResultWrapper.wrap(
                    Ranges.of(
                        lower,
                        upper,
                        values));
          } catch (Throwable error) {
            list =
                (error instanceof TaskException)
                    ? ArrayUtils.asList(
                        new Object[] {
                          ((TaskException) error).code,
                          ((TaskException) error).message,
                          ((TaskException) error).details
                        })
                    : ArrayUtils.asList(
                        new String[] {
                          error.getClass().getSimpleName(),
                          error.toString(),
                          ErrorFormatter.format(
                              "Cause: ",
                              error.getCause(),
                              ", Stacktrace: ",
                              Log.getStackTraceString(error))
                        });
          }
          reply.accept(list);
          return;
        }
      // Args are [TaskRequest]. Only the first element is read, and any extra elements are
      // ignored.
      case 3:
        {
          obj.getClass();
          Object first = ((List) obj).get(0);
          first.getClass();
          TaskRequest request = (TaskRequest) first;
          try {
            list =
                ResultWrapper.wrap(
                    request.execute());
          } catch (Throwable error) {
            list =
                (error instanceof TaskException)
                    ? ArrayUtils.asList(
                        new Object[] {
                          ((TaskException) error).code,
                          ((TaskException) error).message,
                          ((TaskException) error).details
                        })
                    : ArrayUtils.asList(
                        new String[] {
                          error.getClass().getSimpleName(),
                          error.toString(),
                          ErrorFormatter.format(
                              "Cause: ",
                              error.getCause(),
                              ", Stacktrace: ",
                              Log.getStackTraceString(error))
                        });
          }
          reply.accept(list);
          return;
        }
      // Handles any kind other than 3 to 12 and wraps ResultHolder's value as it is. Java matches
      // cases by value, so kinds 6, 7 and 8 still reach their cases even though they are written
      // after default.
      default:
        {
          obj.getClass();
          Object first = ((List) obj).get(0);
          first.getClass();
          ResultHolder holder = (ResultHolder) first;
          try {
            list =
                ResultWrapper.wrap(
                    holder.value);
          } catch (Throwable error) {
            list =
                (error instanceof TaskException)
                    ? ArrayUtils.asList(
                        new Object[] {
                          ((TaskException) error).code,
                          ((TaskException) error).message,
                          ((TaskException) error).details
                        })
                    : ArrayUtils.asList(
                        new String[] {
                          error.getClass().getSimpleName(),
                          error.toString(),
                          ErrorFormatter.format(
                              "Cause: ",
                              error.getCause(),
                              ", Stacktrace: ",
                              Log.getStackTraceString(error))
                        });
          }
          reply.accept(list);
          return;
        }
      // Args are [ImageProxy]. Closes it and replies with a wrapped null. If close throws, the
      // error list is sent instead.
      case 8:
        {
          obj.getClass();
          Object first = ((List) obj).get(0);
          first.getClass();
          AutoCloseable closeable = (ImageProxy) first;
          try {
            closeable.close();
            list = ResultWrapper.wrap(null);
          } catch (Throwable error) {
            list =
                (error instanceof TaskException)
                    ? ArrayUtils.asList(
                        new Object[] {
                          ((TaskException) error).code,
                          ((TaskException) error).message,
                          ((TaskException) error).details
                        })
                    : ArrayUtils.asList(
                        new String[] {
                          error.getClass().getSimpleName(),
                          error.toString(),
                          ErrorFormatter.format(
                              "Cause: ",
                              error.getCause(),
                              ", Stacktrace: ",
                              Log.getStackTraceString(error))
                        });
          }
          reply.accept(list);
          return;
        }
      // Replies with the elements from toArray, viewed as a fixed-size List.
      case 7:
        {
          obj.getClass();
          Object first = ((List) obj).get(0);
          first.getClass();
          ImageProxy source = (ImageProxy) first;
          try {
            list =
                ResultWrapper.wrap(
                    Arrays.asList(source.toArray()));
          } catch (Throwable error) {
            list =
                (error instanceof TaskException)
                    ? ArrayUtils.asList(
                        new Object[] {
                          ((TaskException) error).code,
                          ((TaskException) error).message,
                          ((TaskException) error).details
                        })
                    : ArrayUtils.asList(
                        new String[] {
                          error.getClass().getSimpleName(),
                          error.toString(),
                          ErrorFormatter.format(
                              "Cause: ",
                              error.getCause(),
                              ", Stacktrace: ",
                              Log.getStackTraceString(error))
                        });
          }
          reply.accept(list);
          return;
        }
      // Args are [CaptureRequestOptions, CaptureRequest.Key]. The key is turned into a
      // CaptureParams option and looked up in the options' config, with null passed as the second
      // argument.
      case 6:
        {
          obj.getClass();
          List args = (List) obj;
          Object first = args.get(0);
          first.getClass();
          CaptureRequestOptions session = (CaptureRequestOptions) first;
          Object second = args.get(1);
          second.getClass();
          CaptureRequest.Key key = (CaptureRequest.Key) second;
          try {
            CaptureParams option =
                CaptureParams.createOption(key);
            list =
                ResultWrapper.wrap(
                    session.config.retrieve(option, null));
          } catch (Throwable error) {
            list =
                (error instanceof TaskException)
                    ? ArrayUtils.asList(
                        new Object[] {
                          ((TaskException) error).code,
                          ((TaskException) error).message,
                          ((TaskException) error).details
                        })
                    : ArrayUtils.asList(
                        new String[] {
                          error.getClass().getSimpleName(),
                          error.toString(),
                          ErrorFormatter.format(
                              "Cause: ",
                              error.getCause(),
                              ", Stacktrace: ",
                              Log.getStackTraceString(error))
                        });
          }
          reply.accept(list);
          return;
        }
    }
  }

  /**
   * Never returns normally. The message is prefix followed by obj, and a null obj appears as
   * "null".
   */
  public static void throwIllegalStateWithMessage(Object obj, String prefix) {
    IllegalStateException exception = new IllegalStateException(
        new StringBuilder(prefix).append(obj).toString());
    throw exception;
  }

  /**
   * Never returns normally. The message is prefix followed by obj, as in the
   * IllegalStateException variant.
   */
  public static void throwIllegalArgumentWithMessage(Object obj, String prefix) {
    IllegalArgumentException exception = new IllegalArgumentException(
        new StringBuilder(prefix).append(obj).toString());
    throw exception;
  }

  /**
   * Never returns normally. The message is string followed by obj, and throwable is kept as the
   * cause.
   */
  public static void throwRuntimeWithCause(String string, Object obj, Throwable throwable) {
    RuntimeException exception = new RuntimeException(new StringBuilder(string).append(obj).toString(), throwable);
    throw exception;
  }

  /**
   * Never returns normally, and the message is used exactly as given.
   */
  public static void throwIllegalState(String string) {
    IllegalStateException exception = new IllegalStateException(string);
    throw exception;
  }

  /**
   * Throws an Error rather than an Exception, so catch (Exception) blocks such as the one in
   * onMethodCall do not catch it.
   */
  public static void throwAssertionError(Object obj, String prefix) {
    AssertionError error = new AssertionError(new StringBuilder(prefix).append(obj).toString());
    throw error;
  }

  /**
   * Never returns normally. The message is prefix, then obj, then obj2, with no separators: "x",
   * 1, 2 gives "x12".
   */
  public static void throwCheckFailure(Object obj, Object obj2, String prefix) {
    CheckFailure failure = new CheckFailure(new StringBuilder(prefix).append(obj).append(obj2).toString(), 0);
    throw failure;
  }

  /**
   * Throws with no message and no cause.
   */
  public static void throwIllegalArgument() {
    IllegalArgumentException exception = new IllegalArgumentException();
    throw exception;
  }

  /**
   * Unchecked cast: a null obj returns null, and any other type throws ClassCastException.
   */
  public static SurfaceControl.Transaction toTransaction(Object obj) {
    return (SurfaceControl.Transaction) obj;
  }

  /**
   * Returns the same platform constant on every call, without allocating anything.
   */
  public static LogSessionId emptyLogSessionId() {
    return LogSessionId.LOG_SESSION_ID_NONE;
  }

  /**
   * Builds a new one-element array holding a new DefaultSubscriber on each call, so callers never
   * share the array.
   */
  @Override
  public Subscriber[] createSubscribers() {
    return new Subscriber[]{ new DefaultSubscriber()};
  }

  /**
   * The second argument is ignored, so this behaves like the one-argument constructor.
   */
  public NotificationPermissionHandler(int kind, Object unused) {
    this.kind = kind;
  }
}
