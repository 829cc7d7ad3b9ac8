package com.syvovio.olmusicepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvovio.olmusicepg.util.AsyncLoader;
import com.syvovio.olmusicepg.util.CacheMap;
import com.syvovio.olmusicepg.util.OMListInfo;
import com.syvovio.olmusicepg.util.UserTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private static AsyncLoader.LoadWork<String> work(String name, List<String> done, CountDownLatch gate) {
        return new AsyncLoader.LoadWork<String>() {
            @Override
            public String load() {
                try {
                    gate.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return name;
            }

            @Override
            public void loaded(String result) {
                done.add(result);
            }
        };
    }

    @Test
    public void asyncLoaderRunsWorkInOrderCancelsQueuedWorkAndRestartsAfterStop() throws Exception {
        AsyncLoader<String> loader = new AsyncLoader<>();
        List<String> done = new CopyOnWriteArrayList<>();
        CountDownLatch gate = new CountDownLatch(1);
        loader.addWork(work("a", done, gate));
        Thread.sleep(100);
        AsyncLoader.LoadWork<String> b = work("b", done, gate);
        loader.addWork(b);
        loader.addWork(work("c", done, gate));
        assertTrue(loader.cancel(b));
        assertFalse(loader.cancel(b));
        gate.countDown();
        Thread.sleep(300);
        assertEquals(List.of("a", "c"), done);
        loader.stop();
        loader.addWork(work("d", done, gate));
        Thread.sleep(300);
        assertEquals(List.of("a", "c", "d"), done);
        loader.clearQueue();
        loader.stop();
    }

    @Test
    public void userTimerFiresOnceOrPeriodicallyUntilStopped() throws Exception {
        AtomicInteger once = new AtomicInteger();
        UserTimer single = new UserTimer(20) {
            @Override
            public void onTask() {
                once.incrementAndGet();
            }
        };
        single.start();
        AtomicInteger ticks = new AtomicInteger();
        UserTimer periodic = new UserTimer(0, 20) {
            @Override
            public void onTask() {
                ticks.incrementAndGet();
            }
        };
        periodic.start();
        Thread.sleep(200);
        periodic.stop();
        int stopped = ticks.get();
        single.restart(10);
        Thread.sleep(150);
        assertEquals(2, once.get());
        assertTrue(stopped >= 3);
        assertEquals(stopped, ticks.get());
    }

    @Test
    public void songListInfoCountsTheItemsOfAPartPage() {
        OMListInfo info = new OMListInfo(12, 2);
        ArrayList<Map<String, Object>> block = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            block.add(new HashMap<>());
        }
        info.setList(block);
        info.setRecordCount(41);
        info.setCurPage(3);
        assertEquals(5, info.getNumCurPage());
        info.setCurPage(2);
        assertEquals(12, info.getNumCurPage());
    }

    @Test
    public void cacheMapKeepsValuesUntilRemovedOrCleared() {
        CacheMap<String> cache = new CacheMap<>(2);
        cache.put("H", "header");
        cache.put("F", "files");
        assertEquals("header", cache.get("H"));
        cache.remove("H");
        assertNull(cache.get("H"));
        cache.clear();
        assertNull(cache.get("F"));
        assertNull(cache.get("never"));
    }
}
