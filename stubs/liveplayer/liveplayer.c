/*
 * Stand-in for the app's native livePlayer library (an RTSP client and H.264 decoder, a device
 * and renderer that cannot be had here), written for running the app on the JVM. It has the JNI
 * functions com.galsavan.mliveplayer.media.LivePlayer calls. _start connects to the stream
 * address's host and port (rtsp://host[:port]/..., port 554 by default), asks for the stream
 * (DESCRIBE) and, once the server answers 200, reports a CIF frame size through createBitmap(II)V
 * and hands blank frames through drawVideoFrame()V ten times a second until stopped; no media is
 * received or decoded. The interactive state is 0 while all is well and 5 (no video link) when
 * the connection fails or the server refuses.
 * The traffic count is the bytes of the frames handed over. Built by the Maven build with gcc.
 */
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define FRAME_WIDTH 352
#define FRAME_HEIGHT 288
#define STATE_NO_LINK 5

typedef struct Player {
    jobject owner;          /* global reference to the LivePlayer */
    char *address;
    pthread_t thread;
    int running;            /* the frame thread exists */
    volatile int stopping;
    volatile int state;     /* what _rtspInteractiveState answers */
    volatile int width, height;
    volatile long traffic;  /* bytes handed over */
    struct Player *next;
} Player;

static JavaVM *vm;
static jmethodID create_bitmap, draw_video_frame;
static Player *players;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

static Player *find(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    Player *p = players;
    while (p != NULL && !(*env)->IsSameObject(env, p->owner, thiz)) {
        p = p->next;
    }
    pthread_mutex_unlock(&lock);
    return p;
}

/* Sends DESCRIBE for address on fd and waits for the status line; returns 0 on a 200. */
static int describe(int fd, const char *address) {
    if (dprintf(fd, "DESCRIBE %s RTSP/1.0\r\nCSeq: 1\r\n\r\n", address) < 0) {
        return -1;
    }
    char line[256];
    size_t got = 0;
    ssize_t n;
    while (got < sizeof line - 1 && memchr(line, '\n', got) == NULL
           && (n = read(fd, line + got, sizeof line - 1 - got)) > 0) {
        got += n;
    }
    line[got] = '\0';
    char *space = strchr(line, ' ');
    return space != NULL && strncmp(space + 1, "200", 3) == 0 ? 0 : -1;
}

/* Connects to host:port of rtsp://host[:port]/... and asks for the stream; returns 0 on a 200. */
static int connect_to_stream(const char *address) {
    const char *host_start = strstr(address, "://");
    host_start = host_start ? host_start + 3 : address;
    size_t len = strcspn(host_start, ":/?");
    char host[256], port[16] = "554";
    if (len == 0 || len >= sizeof host) {
        return -1;
    }
    memcpy(host, host_start, len);
    host[len] = '\0';
    if (host_start[len] == ':') {
        size_t plen = strcspn(host_start + len + 1, "/?");
        if (plen == 0 || plen >= sizeof port) {
            return -1;
        }
        memcpy(port, host_start + len + 1, plen);
        port[plen] = '\0';
    }
    struct addrinfo hints = {0}, *res;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &res) != 0) {
        return -1;
    }
    int result = -1;
    for (struct addrinfo *a = res; a != NULL && result != 0; a = a->ai_next) {
        int fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
        if (fd >= 0) {
            result = connect(fd, a->ai_addr, a->ai_addrlen);
            if (result == 0) {
                result = describe(fd, address);
            }
            close(fd);
        }
    }
    freeaddrinfo(res);
    return result;
}

static void *play(void *arg) {
    Player *p = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    if (connect_to_stream(p->address) != 0) {
        p->state = STATE_NO_LINK;
    } else {
        p->width = FRAME_WIDTH;
        p->height = FRAME_HEIGHT;
        (*env)->CallVoidMethod(env, p->owner, create_bitmap, p->width, p->height);
        struct timespec pause = {0, 100 * 1000 * 1000};
        while (!p->stopping) {
            (*env)->CallVoidMethod(env, p->owner, draw_video_frame);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
                (*env)->ExceptionClear(env);
            }
            p->traffic += (long) p->width * p->height * 2;
            nanosleep(&pause, NULL);
        }
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void stop(Player *p) {
    if (p->running) {
        p->stopping = 1;
        pthread_join(p->thread, NULL);
        p->running = 0;
    }
}

JNIEXPORT void JNICALL Java_com_galsavan_mliveplayer_media_LivePlayer_native_1init(JNIEnv *env, jclass clazz) {
    create_bitmap = (*env)->GetMethodID(env, clazz, "createBitmap", "(II)V");
    draw_video_frame = (*env)->GetMethodID(env, clazz, "drawVideoFrame", "()V");
}

JNIEXPORT void JNICALL Java_com_galsavan_mliveplayer_media_LivePlayer_native_1setup(JNIEnv *env, jobject thiz) {
    Player *p = calloc(1, sizeof(Player));
    p->owner = (*env)->NewGlobalRef(env, thiz);
    pthread_mutex_lock(&lock);
    p->next = players;
    players = p;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_galsavan_mliveplayer_media_LivePlayer__1setSource(JNIEnv *env, jobject thiz, jstring address, jint rtp_over_tcp) {
    Player *p = find(env, thiz);
    free(p->address);
    p->address = NULL;
    if (address != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, address, NULL);
        p->address = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, address, chars);
    }
}

JNIEXPORT void JNICALL Java_com_galsavan_mliveplayer_media_LivePlayer__1prepare(JNIEnv *env, jobject thiz) {
    find(env, thiz)->state = 0;
}

/* 0 when playing starts; -1 without an address. */
JNIEXPORT jint JNICALL Java_com_galsavan_mliveplayer_media_LivePlayer__1start(JNIEnv *env, jobject thiz) {
    Player *p = find(env, thiz);
    if (p->address == NULL || p->address[0] == '\0') {
        return -1;
    }
    stop(p);
    p->stopping = 0;
    p->state = 0;
    p->running = pthread_create(&p->thread, NULL, play, p) == 0;
    return p->running ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_galsavan_mliveplayer_media_LivePlayer__1stop(JNIEnv *env, jobject thiz) {
    stop(find(env, thiz));
}

JNIEXPORT void JNICALL Java_com_galsavan_mliveplayer_media_LivePlayer__1release(JNIEnv *env, jobject thiz) {
    Player *p = find(env, thiz);
    stop(p);
    pthread_mutex_lock(&lock);
    Player **link = &players;
    while (*link != p) {
        link = &(*link)->next;
    }
    *link = p->next;
    pthread_mutex_unlock(&lock);
    (*env)->DeleteGlobalRef(env, p->owner);
    free(p->address);
    free(p);
}

JNIEXPORT jint JNICALL Java_com_galsavan_mliveplayer_media_LivePlayer__1getWidth(JNIEnv *env, jobject thiz) {
    return find(env, thiz)->width;
}

JNIEXPORT jint JNICALL Java_com_galsavan_mliveplayer_media_LivePlayer__1getHeight(JNIEnv *env, jobject thiz) {
    return find(env, thiz)->height;
}

/* The stand-in keeps no session alive, so there is no heartbeat to stop. */
JNIEXPORT void JNICALL Java_com_galsavan_mliveplayer_media_LivePlayer__1stopHearts(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jint JNICALL Java_com_galsavan_mliveplayer_media_LivePlayer__1rtspInteractiveState(JNIEnv *env, jobject thiz) {
    return find(env, thiz)->state;
}

JNIEXPORT jint JNICALL Java_com_galsavan_mliveplayer_media_LivePlayer__1returnTrafficStatistic(JNIEnv *env, jobject thiz) {
    return (jint) find(env, thiz)->traffic;
}
