package javax.microedition.gba.cache;

import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.gba.GbaType;
import javax.microedition.gba.NafId;
import javax.microedition.gba.NafSessionKey;
import javax.microedition.gba.util.LogTag;

/**
 * Process-wide keys cache that sends every call through one static lock and forwards it to a
 * delegate. instance() creates the single instance on first use, wrapping a new
 * DefaultGbaKeysCache. Later calls return that same instance, and the delegate they pass is
 * ignored. Each operation holds the lock only for its own delegate call, so another thread's
 * putKeys can run between a hasNotExpiredKey and the following getKeys.
 */
public class GbaKeysCacheSynchronizedSingleton implements GbaKeysCache {
    
    private static final String TAG = LogTag.getTag(GbaKeysCacheSynchronizedSingleton.class);
    
    private final GbaKeysCache delegate;
    /**
     * Set only once, inside the lock in instance(GbaKeysCache), and read back under the same lock.
     */
    private static AtomicReference<GbaKeysCacheSynchronizedSingleton> instanceHolder = new AtomicReference<GbaKeysCacheSynchronizedSingleton>(null);
    /**
     * A single static lock guards both instance creation and every cache operation, so none of
     * these run at the same time.
     */
    private static Object synchronizer = new Object();
    
    private GbaKeysCacheSynchronizedSingleton(GbaKeysCache delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate must be not null!");
        }
        this.delegate = delegate;
    }
    
    @Override
    public NafSessionKey getKeys(NafId nafId, GbaType gbaType) {
        synchronized (synchronizer) {
            NafSessionKey nafSessionKey = delegate.getKeys(nafId, gbaType);
            return nafSessionKey;
        }
    }

    @Override
    public boolean hasKey(NafId nafId, GbaType gbaType) {
        synchronized (synchronizer) {
            boolean result = delegate.hasKey(nafId, gbaType);
            return result;
        }
    }

    @Override
    public boolean hasNotExpiredKey(NafId nafId, GbaType gbaType) {
        synchronized (synchronizer) {
            boolean result = delegate.hasNotExpiredKey(nafId, gbaType);
            return result;
        }
    }

    @Override
    public void putKeys(NafId nafId, GbaType gbaType, NafSessionKey sessionKey) {
        synchronized (synchronizer) {            
            delegate.putKeys(nafId, gbaType, sessionKey);
            return;
        }
    }
    
    /**
     * Builds a DefaultGbaKeysCache on each call, although only the first one is ever kept.
     */
    public static GbaKeysCacheSynchronizedSingleton instance() {
        GbaKeysCache gbaKeysCacheImpl = new DefaultGbaKeysCache();
        return instance(gbaKeysCacheImpl);
    }

    /**
     * Package-private so package code can supply another delegate. It takes effect only while no
     * instance exists yet. A null delegate on that first call throws IllegalArgumentException and
     * leaves the holder empty.
     */
    static GbaKeysCacheSynchronizedSingleton instance(GbaKeysCache gbaKeysCacheImpl) {
        synchronized (synchronizer) {
            
            if (instanceHolder.get() == null) {
                GbaKeysCacheSynchronizedSingleton theInstanceOfSynchronizedSingleton = new GbaKeysCacheSynchronizedSingleton(gbaKeysCacheImpl);
                instanceHolder.set(theInstanceOfSynchronizedSingleton);
            }
            
            return instanceHolder.get();
        }
    }
    
}
