/*
 * Stand-in for libPFormat.so, the native P-Format framing library that
 * jp.selvedex.mbg.appradio.AppRadioService.pformat.PFormatEngine loads (the real one is not available).
 * Its own framing, not the original wire format: 0x7E, type, length (16-bit big-endian), payload,
 * checksum (low byte of the sum of type, length bytes and payload). decode() is a streaming decoder:
 * bytes may arrive split over several calls; it skips noise up to the next 0x7E and drops frames whose
 * length or checksum is wrong. Frames with an empty payload are dropped (PFormatEngine treats a result
 * length of 0 as "nothing decoded").
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define SOF 0x7E
#define FRAME_MAX 2560
#define PAYLOAD_MAX (FRAME_MAX - 5)
#define QUEUE_MAX 32
#define HANDLE_MAX 256

typedef struct {
    unsigned char type;
    int len;
    unsigned char data[PAYLOAD_MAX];
} Frame;

typedef struct {
    unsigned char in[FRAME_MAX * 2];
    int inLen;
    Frame queue[QUEUE_MAX];
    int head;
    int count;
} Engine;

static Engine *engines[HANDLE_MAX];

static Engine *lookup(jint handle) {
    if (handle <= 0 || handle > HANDLE_MAX) {
        return NULL;
    }
    return engines[handle - 1];
}

static unsigned char checksum(const unsigned char *p, int n) {
    unsigned int sum = 0;
    int i;
    for (i = 0; i < n; i++) {
        sum += p[i];
    }
    return (unsigned char) sum;
}

/* Takes every complete frame out of the input buffer into the queue. */
static void parse(Engine *e) {
    int pos = 0;
    while (pos < e->inLen) {
        int len;
        if (e->in[pos] != SOF) {
            pos++;
            continue;
        }
        if (e->inLen - pos < 4) {
            break;
        }
        len = (e->in[pos + 2] << 8) | e->in[pos + 3];
        if (len > PAYLOAD_MAX) {
            pos++;
            continue;
        }
        if (e->inLen - pos < len + 5) {
            break;
        }
        if (checksum(e->in + pos + 1, len + 3) != e->in[pos + 4 + len]) {
            pos++;
            continue;
        }
        if (len > 0 && e->count < QUEUE_MAX) {
            Frame *f = &e->queue[(e->head + e->count) % QUEUE_MAX];
            f->type = e->in[pos + 1];
            f->len = len;
            memcpy(f->data, e->in + pos + 4, len);
            e->count++;
        }
        pos += len + 5;
    }
    memmove(e->in, e->in + pos, e->inLen - pos);
    e->inLen -= pos;
}

JNIEXPORT jint JNICALL Java_jp_selvedex_mbg_appradio_AppRadioService_pformat_PFormatEngine_create(JNIEnv *env, jobject self) {
    int i;
    for (i = 0; i < HANDLE_MAX; i++) {
        if (engines[i] == NULL) {
            engines[i] = calloc(1, sizeof(Engine));
            return engines[i] == NULL ? 0 : i + 1;
        }
    }
    return 0;
}

JNIEXPORT void JNICALL Java_jp_selvedex_mbg_appradio_AppRadioService_pformat_PFormatEngine_initialize(JNIEnv *env, jobject self, jint handle) {
    Engine *e = lookup(handle);
    if (e != NULL) {
        memset(e, 0, sizeof(Engine));
    }
}

JNIEXPORT void JNICALL Java_jp_selvedex_mbg_appradio_AppRadioService_pformat_PFormatEngine_destroy(JNIEnv *env, jobject self, jint handle) {
    Engine *e = lookup(handle);
    if (e != NULL) {
        free(e);
        engines[handle - 1] = NULL;
    }
}

JNIEXPORT jint JNICALL Java_jp_selvedex_mbg_appradio_AppRadioService_pformat_PFormatEngine_encode(JNIEnv *env, jobject self,
        jint handle, jbyte type, jbyteArray src, jint srcLen, jbyteArray out) {
    unsigned char frame[FRAME_MAX];
    Engine *e = lookup(handle);
    if (e == NULL || src == NULL || out == NULL || srcLen < 0 || srcLen > PAYLOAD_MAX
            || srcLen > (*env)->GetArrayLength(env, src) || (*env)->GetArrayLength(env, out) < srcLen + 5) {
        return 0;
    }
    frame[0] = SOF;
    frame[1] = (unsigned char) type;
    frame[2] = (unsigned char) (srcLen >> 8);
    frame[3] = (unsigned char) srcLen;
    (*env)->GetByteArrayRegion(env, src, 0, srcLen, (jbyte *) (frame + 4));
    frame[4 + srcLen] = checksum(frame + 1, srcLen + 3);
    (*env)->SetByteArrayRegion(env, out, 0, srcLen + 5, (jbyte *) frame);
    return srcLen + 5;
}

JNIEXPORT jboolean JNICALL Java_jp_selvedex_mbg_appradio_AppRadioService_pformat_PFormatEngine_decode(JNIEnv *env, jobject self,
        jint handle, jbyteArray src, jint srcLen) {
    int done = 0;
    Engine *e = lookup(handle);
    if (e == NULL || src == NULL || srcLen < 0 || srcLen > (*env)->GetArrayLength(env, src)) {
        return JNI_FALSE;
    }
    while (done < srcLen) {
        int room = (int) sizeof(e->in) - e->inLen;
        int n = srcLen - done < room ? srcLen - done : room;
        (*env)->GetByteArrayRegion(env, src, done, n, (jbyte *) (e->in + e->inLen));
        e->inLen += n;
        done += n;
        parse(e);
        if (e->inLen == (int) sizeof(e->in)) {
            /* no frame fits in what is buffered: drop the oldest byte to resync */
            memmove(e->in, e->in + 1, --e->inLen);
        }
    }
    return e->count > 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_jp_selvedex_mbg_appradio_AppRadioService_pformat_PFormatEngine_getDecodedResult(JNIEnv *env, jobject self,
        jint handle, jbyteArray type, jbyteArray out) {
    Frame *f;
    Engine *e = lookup(handle);
    if (e == NULL || e->count == 0 || type == NULL || out == NULL) {
        return 0;
    }
    f = &e->queue[e->head];
    if ((*env)->GetArrayLength(env, out) < f->len || (*env)->GetArrayLength(env, type) < 1) {
        return 0;
    }
    (*env)->SetByteArrayRegion(env, type, 0, 1, (jbyte *) &f->type);
    (*env)->SetByteArrayRegion(env, out, 0, f->len, (jbyte *) f->data);
    e->head = (e->head + 1) % QUEUE_MAX;
    e->count--;
    return f->len;
}
