/*
 * Keeps one process-wide request queue and adds requests to it. getInstance creates the manager
 * once, and the constructor stores the application context and builds the queue through
 * getRequestQueue. getRequestQueue creates a disk cache, network layer and dispatcher threads the
 * first time and returns the same queue afterwards. add gives each request a retry policy, a
 * sequence number and a place in the queue's tracking set. It then routes the request to the
 * network queue or, when it is cacheable, to the cache queue, unless a request with the same cache
 * key is already in flight.
 */
package com.megvii.detect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 处理http的请求分发
 */

public class RequestManager {

    public static Context appContext ;
    public static RequestManager instance;
    public RequestQueue requestQueue;
    public int timeoutMs;


    public RequestManager(Context context){
        appContext = context.getApplicationContext();
        requestQueue = getRequestQueue();
    }

    /**
     * The first context wins; later calls return the existing manager whatever context they pass.
     */
    public static synchronized RequestManager getInstance(Context context){

        if (instance == null){
            instance = new RequestManager(context) ;
        }
        return instance ;
    }


    public  RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // No queue can be built before a context is stored, and add then returns false.
            if (appContext == null)
                return  null ;
            Context context = appContext.getApplicationContext();
            File cacheDir = new File(context.getCacheDir(), "volley");

            try {
                String packageName = context.getPackageName();
                String userAgent = packageName + "/"
                        + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }

            HttpStack stack = null;
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new HttpStack(null);
            }

            Network2 network = new Network2(stack, new ByteArrayPool(4096));
            // The disk cache is capped at 5 * 1024 * 1024 = 5,242,880 bytes and lives in a
            // "volley" folder under the app cache directory.
            RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, 5 * 1024 * 1024), network, 4);

            // 停止已有的分发线程
            CacheDispatcher cacheDispatcher = queue.dispatcher;
            // Dispatchers already attached to the queue are told to quit and are interrupted
            // before new ones start, so two sets never read the same queues.
            if (cacheDispatcher != null) {
                cacheDispatcher.quit = true;
                cacheDispatcher.interrupt();
            }
            for (NetworkDispatcher dispatcher : queue.networkDispatchers) {
                if (dispatcher != null) {
                    dispatcher.quit = true;
                    dispatcher.interrupt();
                }
            }

            // 启动缓存分发线程和网络分发线程
            (queue.dispatcher = new CacheDispatcher(queue.cacheQueue, queue.networkQueue, queue.cache, queue.responseDelivery)).start();
            // One network dispatcher starts per slot in networkDispatchers, and all of them share
            // networkQueue.
            for (int i = 0; i < queue.networkDispatchers.length; i++) {
                NetworkDispatcher dispatcher = new NetworkDispatcher(queue.networkQueue, queue.network, queue.cache, queue.responseDelivery);
                queue.networkDispatchers[i] = dispatcher;
                dispatcher.start();
            }

            requestQueue = queue;
        }

        return this.requestQueue;
    }

    /**
     * 添加请求
     * @param request
     */
    public  <T> boolean  add(Request<T> request){
        if (getRequestQueue() == null)
            return false ;

        // 设置超时时间
        request.retryPolicy = new RetryPolicy(timeoutMs, 0, 1f);
        //将请求 添加到队列
        RequestQueue queue = getRequestQueue();
        request.requestQueue = queue;
        synchronized (queue.currentRequests) {
            queue.currentRequests.add(request);
        }
        request.sequence = queue.sequenceCounter.incrementAndGet();
        request.addMarker("add-to-queue");
        if (!request.shouldCache) {
            queue.networkQueue.add(request);
        } else {
            // 相同缓存键的请求正在进行时，先挂起等待
            synchronized (queue.waitingRequests) {
                String cacheKey = request.cacheKey;
                // For two cacheable requests with key k, the first maps k to null and goes to the
                // cache queue; the second finds k, gets a new list holding just itself, and waits
                // there.
                if (queue.waitingRequests.containsKey(cacheKey)) {
                    Queue stagedRequests = queue.waitingRequests.get(cacheKey);
                    if (stagedRequests == null) {
                        stagedRequests = new LinkedList<>();
                    }
                    stagedRequests.add(request);
                    queue.waitingRequests.put(cacheKey, stagedRequests);
                    if (RequestLog.enabled) {
                        RequestLog.verbose("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
                    }
                } else {
                    queue.waitingRequests.put(cacheKey, null);
                    queue.cacheQueue.add(request);
                }
            }
        }

        return true ;
    }
}
