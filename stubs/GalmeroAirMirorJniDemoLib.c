/*
 * Stand-in for the vendor's native receiver library (libGalmeroAirMirorJniDemoLib.so) that
 * GalmeroAirMirrorSDK loads. The real library is a server that the sending devices talk to; this
 * one receives no device. It keeps what the app sets, grants no demo time (Init reports the demo
 * limit at once), hands ejects back as client drops, and decodes ALAC through Debian's libavcodec.
 * Every call writes one line to standard error naming the call and its arguments.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <libavcodec/avcodec.h>

#define FN(name) Java_com_galmero_airmirror_airmirrorappdemo_GalmeroAirMirrorSDK_##name

static char server_name[256];
static char model_name[64];
static char model_number[64];
static int port_base, quality, password_type, youtube_bandwidth, broadcasting;
static char password[32];
static long video_acks, audio_acks;

typedef struct {
    AVCodecContext *ctx;
    AVPacket *packet;
    AVFrame *frame;
} AlacDecoder;

static void copy_string(JNIEnv *env, jstring text, char *out, size_t size)
{
    out[0] = 0;
    if (text == NULL)
        return;
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    snprintf(out, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

static void call_back(JNIEnv *env, jobject sdk, const char *method, const char *signature, jlong handle)
{
    jclass cls = (*env)->GetObjectClass(env, sdk);
    jmethodID id = (*env)->GetMethodID(env, cls, method, signature);
    if (id == NULL)
        return;
    if (strcmp(signature, "()V") == 0)
        (*env)->CallVoidMethod(env, sdk, id);
    else
        (*env)->CallVoidMethod(env, sdk, id, handle);
}

/* Copies length bytes from the buffer's position, direct or array-backed; NULL when it can't. */
static uint8_t *read_buffer(JNIEnv *env, jobject buffer, jint length, int padding)
{
    if (buffer == NULL || length <= 0)
        return NULL;
    jclass cls = (*env)->GetObjectClass(env, buffer);
    jint position = (*env)->CallIntMethod(env, buffer, (*env)->GetMethodID(env, cls, "position", "()I"));
    uint8_t *out = calloc(1, (size_t) length + padding);
    uint8_t *direct = (*env)->GetDirectBufferAddress(env, buffer);
    if (direct != NULL) {
        memcpy(out, direct + position, length);
        return out;
    }
    jbyteArray array = (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, cls, "array", "()[B"));
    if ((*env)->ExceptionCheck(env) || array == NULL) {
        (*env)->ExceptionClear(env);
        free(out);
        return NULL;
    }
    jint offset = (*env)->CallIntMethod(env, buffer, (*env)->GetMethodID(env, cls, "arrayOffset", "()I"));
    (*env)->GetByteArrayRegion(env, array, offset + position, length, (jbyte *) out);
    return out;
}

JNIEXPORT jint JNICALL FN(Init)(JNIEnv *env, jobject sdk, jstring name, jstring model, jstring number,
                                jint portBase, jint aQuality)
{
    copy_string(env, name, server_name, sizeof server_name);
    copy_string(env, model, model_name, sizeof model_name);
    copy_string(env, number, model_number, sizeof model_number);
    port_base = portBase;
    quality = aQuality;
    broadcasting = 1;
    fprintf(stderr, "receiver: Init(%s, %s, %s, %d, %d)\n", server_name, model_name, model_number, portBase, aQuality);
    /* No demo time is granted: the limit is reported at once. */
    call_back(env, sdk, "CBTrialLimitReached", "()V", 0);
    return 0;
}

JNIEXPORT jint JNICALL FN(Close)(JNIEnv *env, jobject sdk)
{
    broadcasting = 0;
    video_acks = audio_acks = 0;
    fprintf(stderr, "receiver: Close()\n");
    return 0;
}

JNIEXPORT jint JNICALL FN(SetPasswordType)(JNIEnv *env, jobject sdk, jint type)
{
    password_type = type;
    fprintf(stderr, "receiver: SetPasswordType(%d)\n", type);
    return 0;
}

JNIEXPORT jint JNICALL FN(SetPassword)(JNIEnv *env, jobject sdk, jlong handle, jstring pin)
{
    copy_string(env, pin, password, sizeof password);
    fprintf(stderr, "receiver: SetPassword(%lld, %s)\n", (long long) handle, password);
    return 0;
}

JNIEXPORT jint JNICALL FN(SetYouTubeBandwidth)(JNIEnv *env, jobject sdk, jint num)
{
    youtube_bandwidth = num;
    fprintf(stderr, "receiver: SetYouTubeBandwidth(%d)\n", num);
    return 0;
}

JNIEXPORT jint JNICALL FN(ChangeServerName)(JNIEnv *env, jobject sdk, jstring name)
{
    copy_string(env, name, server_name, sizeof server_name);
    fprintf(stderr, "receiver: ChangeServerName(%s)\n", server_name);
    return 0;
}

JNIEXPORT jint JNICALL FN(SetMirroringQuality)(JNIEnv *env, jobject sdk, jint numPixels)
{
    quality = numPixels;
    fprintf(stderr, "receiver: SetMirroringQuality(%d)\n", numPixels);
    return 0;
}

/*
 * Advertising payload, 8 bytes: 0x09 (receiver address record), 0x06 (bytes that follow),
 * flags (bit 0 broadcasting, bit 1 passcode on), the password type, then the four octets of the
 * IPv4 address. Null when the hint is not a dotted IPv4 address.
 */
JNIEXPORT jbyteArray JNICALL FN(GetBLEAdvertiseData)(JNIEnv *env, jobject sdk, jstring hint)
{
    char ip[64];
    unsigned int octet[4];
    char tail;
    copy_string(env, hint, ip, sizeof ip);
    fprintf(stderr, "receiver: GetBLEAdvertiseData(%s)\n", ip);
    if (sscanf(ip, "%u.%u.%u.%u%c", &octet[0], &octet[1], &octet[2], &octet[3], &tail) != 4)
        return NULL;
    for (int i = 0; i < 4; i++)
        if (octet[i] > 255)
            return NULL;
    jbyte payload[8] = {0x09, 0x06, (jbyte) (broadcasting | (password_type != 0) << 1), (jbyte) password_type,
                        (jbyte) octet[0], (jbyte) octet[1], (jbyte) octet[2], (jbyte) octet[3]};
    jbyteArray out = (*env)->NewByteArray(env, sizeof payload);
    (*env)->SetByteArrayRegion(env, out, 0, sizeof payload, payload);
    return out;
}

JNIEXPORT jint JNICALL FN(RemoveClient)(JNIEnv *env, jobject sdk, jlong handle)
{
    fprintf(stderr, "receiver: RemoveClient(%lld)\n", (long long) handle);
    /* The receiver drops the client and reports it gone. */
    call_back(env, sdk, "CBClientDrop", "(J)V", handle);
    return 0;
}

JNIEXPORT jint JNICALL FN(VideoFrameComplete)(JNIEnv *env, jobject sdk, jlong handle, jlong id)
{
    video_acks++;
    fprintf(stderr, "receiver: VideoFrameComplete(%lld, %lld)\n", (long long) handle, (long long) id);
    return 0;
}

JNIEXPORT jint JNICALL FN(AudioFrameComplete)(JNIEnv *env, jobject sdk, jlong handle, jlong id)
{
    audio_acks++;
    fprintf(stderr, "receiver: AudioFrameComplete(%lld, %lld)\n", (long long) handle, (long long) id);
    return 0;
}

JNIEXPORT jint JNICALL FN(StopBroadcast)(JNIEnv *env, jobject sdk)
{
    broadcasting = 0;
    fprintf(stderr, "receiver: StopBroadcast()\n");
    return 0;
}

JNIEXPORT jint JNICALL FN(ResumeBroadcast)(JNIEnv *env, jobject sdk)
{
    broadcasting = 1;
    fprintf(stderr, "receiver: ResumeBroadcast()\n");
    return 0;
}

static void close_decoder(AlacDecoder *dec)
{
    avcodec_free_context(&dec->ctx);
    av_packet_free(&dec->packet);
    av_frame_free(&dec->frame);
    free(dec);
}

JNIEXPORT jlong JNICALL FN(AlacDecInit)(JNIEnv *env, jobject sdk, jobject buf, jint length)
{
    fprintf(stderr, "receiver: AlacDecInit(%d bytes)\n", length);
    uint8_t *cookie = read_buffer(env, buf, length, 0);
    const AVCodec *codec = avcodec_find_decoder(AV_CODEC_ID_ALAC);
    if (cookie == NULL || codec == NULL) {
        free(cookie);
        return 0;
    }
    /* libavcodec wants the cookie inside its 'alac' atom: a bare 24-byte config gets the header. */
    int header = (length == 24) ? 12 : 0;
    AlacDecoder *dec = calloc(1, sizeof *dec);
    dec->ctx = avcodec_alloc_context3(codec);
    dec->ctx->extradata = av_mallocz(length + header + AV_INPUT_BUFFER_PADDING_SIZE);
    dec->ctx->extradata_size = length + header;
    if (header) {
        uint8_t atom[12] = {0, 0, 0, 36, 'a', 'l', 'a', 'c', 0, 0, 0, 0};
        memcpy(dec->ctx->extradata, atom, sizeof atom);
    }
    memcpy(dec->ctx->extradata + header, cookie, length);
    free(cookie);
    dec->packet = av_packet_alloc();
    dec->frame = av_frame_alloc();
    if (avcodec_open2(dec->ctx, codec, NULL) < 0) {
        close_decoder(dec);
        return 0;
    }
    return (jlong) (intptr_t) dec;
}

JNIEXPORT jint JNICALL FN(AlacDecGetChannels)(JNIEnv *env, jobject sdk, jlong handle)
{
    AlacDecoder *dec = (AlacDecoder *) (intptr_t) handle;
    fprintf(stderr, "receiver: AlacDecGetChannels(%lld)\n", (long long) handle);
    return dec ? dec->ctx->ch_layout.nb_channels : 0;
}

JNIEXPORT jint JNICALL FN(AlacDecGetSampleRate)(JNIEnv *env, jobject sdk, jlong handle)
{
    AlacDecoder *dec = (AlacDecoder *) (intptr_t) handle;
    fprintf(stderr, "receiver: AlacDecGetSampleRate(%lld)\n", (long long) handle);
    return dec ? dec->ctx->sample_rate : 0;
}

static int16_t sample_at(const AVFrame *frame, int channels, int channel, int index)
{
    int planar = av_sample_fmt_is_planar(frame->format);
    int plane = planar ? channel : 0;
    int at = planar ? index : index * channels + channel;
    switch (av_get_packed_sample_fmt(frame->format)) {
    case AV_SAMPLE_FMT_S16:
        return ((const int16_t *) frame->extended_data[plane])[at];
    case AV_SAMPLE_FMT_S32:
        return (int16_t) (((const int32_t *) frame->extended_data[plane])[at] >> 16);
    default:
        return 0;
    }
}

/* One ALAC packet in, interleaved signed 16-bit little-endian PCM out; null on a bad packet. */
JNIEXPORT jbyteArray JNICALL FN(AlacDecDecode)(JNIEnv *env, jobject sdk, jlong handle, jobject inBuf, jint length)
{
    AlacDecoder *dec = (AlacDecoder *) (intptr_t) handle;
    fprintf(stderr, "receiver: AlacDecDecode(%lld, %d bytes)\n", (long long) handle, length);
    uint8_t *data = read_buffer(env, inBuf, length, AV_INPUT_BUFFER_PADDING_SIZE);
    if (dec == NULL || data == NULL) {
        free(data);
        return NULL;
    }
    av_packet_unref(dec->packet);
    dec->packet->data = data;
    dec->packet->size = length;
    int failed = avcodec_send_packet(dec->ctx, dec->packet) < 0 || avcodec_receive_frame(dec->ctx, dec->frame) < 0;
    dec->packet->data = NULL;
    dec->packet->size = 0;
    free(data);
    if (failed)
        return NULL;
    int channels = dec->frame->ch_layout.nb_channels;
    int count = dec->frame->nb_samples * channels;
    uint8_t *pcm = malloc((size_t) count * 2 + 1);
    for (int i = 0; i < dec->frame->nb_samples; i++) {
        for (int c = 0; c < channels; c++) {
            int16_t s = sample_at(dec->frame, channels, c, i);
            pcm[(i * channels + c) * 2] = (uint8_t) (s & 0xff);
            pcm[(i * channels + c) * 2 + 1] = (uint8_t) ((s >> 8) & 0xff);
        }
    }
    jbyteArray out = (*env)->NewByteArray(env, count * 2);
    (*env)->SetByteArrayRegion(env, out, 0, count * 2, (jbyte *) pcm);
    free(pcm);
    av_frame_unref(dec->frame);
    return out;
}

JNIEXPORT jint JNICALL FN(AlacDecClose)(JNIEnv *env, jobject sdk, jlong handle)
{
    fprintf(stderr, "receiver: AlacDecClose(%lld)\n", (long long) handle);
    if (handle != 0)
        close_decoder((AlacDecoder *) (intptr_t) handle);
    return 0;
}
