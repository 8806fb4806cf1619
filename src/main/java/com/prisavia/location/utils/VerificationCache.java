/*
 * Keeps a persisted map of pending reports, keyed by tag and stored as JSON in SharedStore, and
 * sends each one through LogUtil once the repository confirms its key. init must run first: it
 * sets the Gson instance and repository that the other methods rely on, then loads the map and
 * makes one expiry-and-verify pass. Every change rewrites the whole map to storage, and entries
 * older than thirty minutes are dropped without being reported.
 */
package com.prisavia.location.utils;

import android.text.TextUtils;

import com.prisavia.location.data.repositories.MemberRepository;
import com.prisavia.location.module.member.CacheEntry;

import app.strings.LogUtil;

import app.di.Strings;

import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.annotations.NonNull;

import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import javax.inject.Singleton;

import store.SharedStore;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

public class VerificationCache {

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, or thirty minutes.
     */
    public final static long CACHE_EXPIRE_MS = 30 * 60 * 1000L;
    public static final String SETTINGS_KEY = Strings.decode("", "");
    public static final String CACHE_PREF_KEY = Strings.decode("", "");
    public static Gson jsonParser;
    public static MemberRepository repository;
    /**
     * Created by loadEntries; the other methods assume it has already been set.
     */
    public static HashMap<String, CacheEntry> cache;

    @Singleton
    public static void init(Gson jsonParser, MemberRepository repository) {
        VerificationCache.jsonParser = jsonParser;
        VerificationCache.repository = repository;
        loadEntries();
    }

    /**
     * An empty stored string gives a fresh empty map; unparsable JSON also ends up as an empty map
     * through parseEntries.
     */
    public static void loadEntries() {
        String string = SharedStore.get().getString(CACHE_PREF_KEY, "");
        if (TextUtils.isEmpty(string)) {
            cache = new HashMap<>();
        } else {
            cache = parseEntries(string);
        }
        removeExpiredEntries();
    }

    /**
     * Skips null entries and empty keys. Expired entries are removed through the iterator and
     * saved. Each remaining entry triggers an asynchronous verify call, and an entry is reported
     * and removed only when that call returns true.
     */
    public static void removeExpiredEntries() {
        if (cache.size() == 0 || repository == null) {
            return;
        }
        Iterator<String> iterator = cache.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CacheEntry entry = cache.get(key);
            if (entry == null) {
                continue;
            }
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Example: an entry stored 31 minutes ago is 1,860,000 ms old, which is more than
            // 1,800,000, so it is deleted unreported.
            if (System.currentTimeMillis() - entry.getTimestamp() > CACHE_EXPIRE_MS) {
                iterator.remove();
                saveEntries();
                continue;
            }
            // Errors are ignored, so an entry that fails to verify stays in the map for the next
            // pass.
            repository.verify(key, 10, 3L).subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                    // ignore
                }

                @Override
                public void onSuccess(@NonNull Boolean aBoolean) {
                    Strings.decode("", "");
                    Strings.decode("", "");
                    Strings.decode("", "");
                    if (CheckUtils.isTrue(aBoolean)) {
                        LogUtil.reportWithLevel(entry.getLevel(), entry.getTag(), entry.getCode(), entry.getMessage());
                        removeEntry(key);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // ignore
                }
            });

        }
    }

    /**
     * The tag is the key, so while an entry exists for a tag, later calls with that tag change
     * nothing and the first message is the one kept.
     */
    public static void addEntry(int level, String tag, int code, String message) {
        if (cache.containsKey(tag)) {
            return;
        }
        CacheEntry entry = new CacheEntry(level, tag, code, message);
        cache.put(tag, entry);
        saveEntries();
    }

    /**
     * Null or empty tags are ignored, and storage is rewritten only when something is actually
     * removed.
     */
    public static void removeEntry(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (cache.containsKey(tag)) {
            cache.remove(tag);
            saveEntries();
        }
    }

    public static void saveEntries() {
        String json = jsonParser.toJson(cache);
        SharedStore.get().putString(CACHE_PREF_KEY, json);
    }

    /**
     * The TypeToken keeps the generic map type for Gson. A parse exception is printed, and a null
     * result becomes an empty map, so callers always get a usable map.
     */
    public static HashMap<String, CacheEntry> parseEntries(String json) {
        HashMap<String, CacheEntry> map = null;
        try {
            map = jsonParser.fromJson(json, new TypeToken<HashMap<String, CacheEntry>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }

}
