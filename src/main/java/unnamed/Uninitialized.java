/*
 * Implements many small callback interfaces with one class. The int kind affects only toString
 * here, and fourteen shared instances cover kinds 1 to 14. The methods cover bitmap allocation and
 * recycling, writing a ByteBuffer to a file, metadata decoder selection by MIME type, component
 * factory wrapping, byte range copies, notification payload parsing, and no-op menu, detach and
 * memory hooks. The synchronized initialize builds one engine, registers permission, SMS-consent,
 * calling and storage channels on its messenger, wires WebRTC calling and picture-in-picture, and
 * caches the engine in the static sharedEngine.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.MenuItem;

import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.google.firebase.components.ComponentRegistrar;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public class Uninitialized implements
		BitmapStore,
		AttachmentListener,
		MenuCallback,
		SuspendHandler,
		ByteRangeCopier,
		PayloadParser,
		PointMapper,
		FeatureToggle,
		LoaderFactory,
		ComponentFactory,
		FileEncoder,
		MemoryTrimmer,
		MemoryClearer {

	/**
	 * These instances differ only in kind. Kind 8 is the only one whose toString prints
	 * NoDeclaredBrand.
	 */
	public static final Uninitialized KIND_1 = new Uninitialized(1);
	public static final Uninitialized KIND_2 = new Uninitialized(2);
	public static final Uninitialized KIND_3 = new Uninitialized(3);
	public static final Uninitialized KIND_4 = new Uninitialized(4);
	public static final Uninitialized KIND_5 = new Uninitialized(5);
	public static final Uninitialized KIND_6 = new Uninitialized(6);
	public static final Uninitialized KIND_7 = new Uninitialized(7);
	public static final Uninitialized KIND_8 = new Uninitialized(8);
	public static final Uninitialized KIND_9 = new Uninitialized(9);
	public static final Uninitialized KIND_10 = new Uninitialized(10);
	public static final Uninitialized KIND_11 = new Uninitialized(11);
	public static final Uninitialized KIND_12 = new Uninitialized(12);
	public static final Uninitialized KIND_13 = new Uninitialized(13);
	public static final Uninitialized KIND_14 = new Uninitialized(14);
	public final int kind;
	public Uninitialized(int kind) { this.kind = kind; }

	/**
	 * The second argument is ignored, so this builds the same object as the one-argument
	 * constructor.
	 */
	public Uninitialized(int kind, Object unused) { this.kind = kind; }

	@Override
	public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		return Bitmap.createBitmap(width, height, config);
	}

	/**
	 * Recycling frees the pixel memory at once, so the caller must not draw or read the bitmap
	 * after releasing it.
	 */
	@Override
	public void releaseBitmap(Bitmap bitmap) { bitmap.recycle(); }

	@Override
	public Bitmap createDirtyBitmap(int width, int height, Bitmap.Config config) {
		return Bitmap.createBitmap(width, height, config);
	}

	/**
	 * No-op, like clearMemory, onMenuModeChange and onDetached.
	 */
	@Override
	public void trimMemory(int i) {
	}

	@Override
	public boolean encode(Object data, File file, EncodeOptions options) {
		// data is cast to ByteBuffer, so any other type throws ClassCastException instead of
		// returning false. Only IOException is caught: it is logged under the ByteBufferEncoder
		// tag when DEBUG is loggable, and the method returns false.
		boolean result = false;
		try {
			BufferFiles.write((ByteBuffer) data, file);
			result = true;
		} catch (IOException e) {
			if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
				Log.d("ByteBufferEncoder", "Failed to write data", e);
			}
		}
		return result;
	}

	@Override
	public void onMenuModeChange(ActionMenu menu) {
	}

	@Override
	public void clearMemory() {}

	// Converts each entry to a bundle and marshals the list together with the timestamp.
	public static byte[] encodeBundleList(long timestamp, ImmutableList messageList) {
		// The Bundle cast throws ClassCastException if the converter returns something other than
		// a Bundle.
		BundleConverter transformer = new BundleConverter(6);
		ArrayList bundles = new ArrayList(messageList.size());
		int size = messageList.size();
		int index = 0;
		// An empty list produces an empty "c" list, but the timestamp is still written.
		while (index < size) {
			Object obj = messageList.get(index);
			index++;
			bundles.add((Bundle) transformer.convert(obj));
		}

		Bundle data = new Bundle();
		// A reader must unmarshal with the same keys: "c" for the bundle list and "d" for the
		// timestamp.
		data.putParcelableArrayList("c", bundles);
		data.putLong("d", timestamp);

		// The pooled Parcel goes back to the pool through recycle only after marshall has returned
		// the bytes.
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(data);
		byte[] bytes = parcel.marshall();
		parcel.recycle();
		return bytes;
	}

	/**
	 * Covers the same five MIME types as isMetadataMimeType. Any other type throws
	 * IllegalArgumentException.
	 */
	public MetadataDecoder createDecoder(CaptureConfig format) {
		MetadataDecoder metadataDecoder;
		String sampleMimeType = format.mimeType;

		// A null MIME type skips the switch, since switching on a null String throws
		// NullPointerException, and goes straight to the unsupported path.
		if (sampleMimeType != null) {
			switch (sampleMimeType) {
				case "application/vnd.dvb.ait":
					// AIT and EMSG share BinaryMetadataDecoder and are told apart by its
					// constructor argument, 0 or 1.
					metadataDecoder = new BinaryMetadataDecoder(0);
					return metadataDecoder;

				case "application/x-icy":
					metadataDecoder = new IcyMetadataDecoder();
					return metadataDecoder;

				case "application/id3":
					metadataDecoder = new Id3MetadataDecoder(null);
					return metadataDecoder;

				case "application/x-emsg":
					metadataDecoder = new BinaryMetadataDecoder(1);
					return metadataDecoder;

				case "application/x-scte35":
					metadataDecoder = new Scte35MetadataDecoder();
					return metadataDecoder;

				default:
			}
		}
		// If report returns, the method returns null. Callers that do not check isMetadataMimeType
		// first must handle a null decoder.
		ErrorReporter.report(ErrorFormatter.format("Attempted to create decoder for unsupported MIME type: ", sampleMimeType));
		return null;
	}

	// Wraps the factory of every named component so it is tied to the component's name.
	public List wrapComponents(ComponentRegistrar componentRegistrar) {
		List registrarComponents = componentRegistrar.getComponents();
		ArrayList wrappedComponents = new ArrayList();
		// The output keeps the registrar's order and count. Unnamed components are added
		// unchanged.
		for (ComponentSpec component : (List<ComponentSpec>) registrarComponents) {
			String name = component.name;
			if (name != null) {
				// Every field of the named component is copied except the factory, which becomes a
				// NamedFactoryWrapper around the original component.
				NamedFactoryWrapper wrapper = new NamedFactoryWrapper(2, name, component);
				component = new ComponentSpec(name, component.providedTypes, component.dependencies, component.instantiation, component.kind, wrapper, component.eventTypes);
			}
			wrappedComponents.add(component);
		}
		return wrappedComponents;
	}

	public boolean isMetadataMimeType(CaptureConfig format) {
		String sampleMimeType = format.mimeType;
		// Calling equals on the constant makes a null MIME type give false instead of throwing.
		return "application/id3".equals(sampleMimeType)
				|| "application/x-emsg".equals(sampleMimeType)
				|| "application/x-scte35".equals(sampleMimeType)
				|| "application/x-icy".equals(sampleMimeType)
				|| "application/vnd.dvb.ait".equals(sampleMimeType);
	}

	@Override
	public String toString() {
		switch (kind) {
			case 8:
				return "NoDeclaredBrand";
		}
		// Every kind other than 8 falls back to Object.toString, which gives the class name and
		// hash.
		return super.toString();
	}

	@Override
	public byte[] copyRange(byte[] bytes, int start, int length) {
		// Copies length bytes starting at start, so start 2 and length 3 yields indices 2, 3 and
		// 4. An end past the array is padded with zeros, and an end below start throws
		// IllegalArgumentException.
		return Arrays.copyOfRange(bytes, start, length + start);
	}

	@Override
	public PointF toPoint(ExposureState exposureState, int i) {
		// The int argument is ignored, and only the state's x and y are used.
		return new PointF(exposureState.x, exposureState.y);
	}

	@Override
	public void onAttached(Attachment attachment) {
		attachment.notifyAttached();
	}

	@Override
	public void onDetached(Attachment attachment) {

	}

	@Override
	public Object handle(Request request, ResumeHandle resumeHandle) {
		return Boolean.FALSE;
	}

	@Override
	public boolean onMenuItemSelected(ActionMenu menu, MenuItem menuItem) {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public Object parse(PayloadHolder payloadHolder) {
		// The payload must be a Bundle. A missing "notification_data" parcelable gives null, not
		// an empty NotificationData.
		Intent intent = (Intent) ((Bundle) payloadHolder.getPayload()).getParcelable("notification_data");
		return intent != null ? new NotificationData(intent) : null;
	}

	@Override
	public Object create(ImportContext context) {
		Object backgroundExecutor = context.get(new QualifiedKey(BackgroundQualifier.class, Executor.class));
		// getClass() acts as a null check, so a missing background Executor throws
		// NullPointerException here rather than inside ExecutorComponent.
		backgroundExecutor.getClass();
		Executor executor = (Executor) backgroundExecutor;
		return new ExecutorComponent(executor);
	}

	@Override
	public MediaLoader build(LoaderRegistry registry) {
		return new SimpleLoader(0, new LoaderSource(22));
	}

	public static EngineHolder sharedEngine;

	// Creates the shared engine once and registers the app's platform channels on it.
	public synchronized EngineHolder initialize(Context context) {
		// A null context throws NullPointerException before any state changes.
		context.getClass();
		// Later calls return the cached engine and ignore the context they are given.
		if (sharedEngine != null) {
			return sharedEngine;
		}
		Context applicationContext = context.getApplicationContext();
		EngineHolder engine = new EngineHolder(applicationContext, null);
		MessengerBridge messenger = (MessengerBridge) engine.messengerHandle.messenger;
		messenger.getClass();
		new ImportContext(Objects.requireNonNull(applicationContext), messenger);

		Context appCtx = applicationContext.getApplicationContext();
		appCtx.getClass();
		PermissionBridge.appContext = appCtx;
		new Channel(messenger, "dev.telrorio/permissions").setHandler(new NotificationPermissionHandler(0));

		SmsConsent.appContext = applicationContext.getApplicationContext();
		Channel consentChannel = new Channel(messenger, "dev.telrorio/sms_consent");
		consentChannel.setHandler(new ConsentHandler(2));
		SmsConsent.channel = consentChannel;

		HashMap pluginMap = engine.pluginHost.plugins;
		// webRTCPlugin is null when no plugin is registered under FlutterWebRTCPlugin.class or the
		// entry has another type. CallManager and PipManager then receive null.
		EnginePlugin plugin = (EnginePlugin) pluginMap.get(FlutterWebRTCPlugin.class);
		FlutterWebRTCPlugin webRTCPlugin = plugin instanceof FlutterWebRTCPlugin ? (FlutterWebRTCPlugin) plugin : null;

		// CallManager is initialized with the application context before its static plugin and
		// channel fields are assigned.
		CallManager.init(applicationContext);
		CallManager.webRtcPlugin = webRTCPlugin;

		Channel callingChannel = new Channel(messenger, "dev.telrorio/calling");
		CallHandler handler = new CallHandler(10);
		callingChannel.setHandler(handler);
		CallManager.eventChannel = callingChannel;

		PipManager.init(applicationContext, messenger, webRTCPlugin);

		// Unlike the other three channels, storage gets the default codec and its own task queue
		// from the messenger, created with an Uninitialized of kind 20, a kind with no shared
		// constant.
		Channel storageChannel = new Channel(messenger, "dev.telrorio/storage",
				ChannelCodec.DEFAULT, messenger.createTaskQueue(new Uninitialized(20)));
		StorageHandler storageHandler = new StorageHandler(applicationContext, 0);
		storageChannel.setHandler(storageHandler);

		// The engine is cached only after every channel is registered. If any step throws,
		// sharedEngine stays null and the next call starts over.
		sharedEngine = engine;
		return engine;
	}

}
