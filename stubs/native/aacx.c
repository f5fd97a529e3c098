/*
 * Stand-in for the native library "aacx" (libaacx.so) that kom.aacx.YPlayer loads, which cannot be
 * had. It gives JNI bodies for all 31 natives YPlayer declares and does the real work for one
 * simple format:
 *  - player: reads RIFF/WAVE PCM16 (1 or 2 channels, any rate), or else raw s16le stereo 48 kHz,
 *    from a path, file:, pipe:N (a file descriptor) or a plain http:// URL (HTTP/1.0 GET,
 *    Location redirects); getRawData gives frames of S16LE stereo at the rate set by setStdRate
 *    (mono is up-mixed, the rate converted by linear interpolation). End of input or a lost
 *    connection returns ERROR_IO (-4), a cancelled read ERROR_CLOSED (-8); never 0.
 *  - fil: the volume filter, "volume=X[:precision=fixed]".
 *  - rec: writes WAV (PCM16 stereo) whatever format and extension are asked: this stand-in has no
 *    mp3, mp2 or opus encoder. To a path, file: or pipe:N; a pipe:N descriptor stays open for its
 *    owner to close.
 * Other codecs, https and mmsh are not supported (ERROR_UNSUPPORTED, -6).
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <unistd.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/types.h>

#define ERROR_CLOSED      (-8)
#define ERROR_INVALID_ARG (-2)
#define ERROR_NO_MEMORY   (-3)
#define ERROR_IO          (-4)
#define ERROR_UNSUPPORTED (-6)

#define MAX_INST 64

static int log_on = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void logf_(const char *fmt, ...) {
	if (!log_on) return;
	va_list ap;
	va_start(ap, fmt);
	fprintf(stderr, "aacx: ");
	vfprintf(stderr, fmt, ap);
	fprintf(stderr, "\n");
	va_end(ap);
}

/* ---------------- handle tables ---------------- */

static void *players[MAX_INST], *filters[MAX_INST], *recorders[MAX_INST];

/* Frees p when the table is full. */
static int put_inst(void **tab, void *p) {
	int h = ERROR_NO_MEMORY;
	pthread_mutex_lock(&lock);
	for (int i = 0; i < MAX_INST; i++)
		if (!tab[i]) { tab[i] = p; h = i; break; }
	pthread_mutex_unlock(&lock);
	if (h < 0) free(p);
	return h;
}

/* A local path from a path, file:path or file://path. */
static const char *file_path(const char *s) {
	if (strncmp(s, "file:", 5) == 0) {
		s += 5;
		if (strncmp(s, "//", 2) == 0) s += 2;
	}
	return s;
}

static void *get_inst(void **tab, int h) {
	return (h >= 0 && h < MAX_INST) ? tab[h] : NULL;
}

static void *take_inst(void **tab, int h) {
	void *p = NULL;
	pthread_mutex_lock(&lock);
	if (h >= 0 && h < MAX_INST) { p = tab[h]; tab[h] = NULL; }
	pthread_mutex_unlock(&lock);
	return p;
}

/* ---------------- player ---------------- */

typedef struct {
	int fd;
	volatile int cancelled;
	int open, eof, wav, seekable;
	int std_rate, rate, channels, align;
	long long data_start, data_len;  /* data_len -1: unknown */
	long long data_left;             /* bytes of the data chunk still to read; -1: to the end */
	long long bytes_read, frames_out;
	char ctype[64];                          /* Content-Type of an http response */
	unsigned char pb[16]; int pb_n, pb_off;  /* bytes pushed back while probing the header */
	unsigned char *raw; int raw_n;           /* input bytes, a partial frame kept */
	short *fb; int fn, fb_cap;               /* input frames, stereo */
	long long acc;                           /* position in fb, in units of 1/std_rate frames */
} player;

/* Reads up to n bytes; >0 bytes, 0 end of input, ERROR_IO, ERROR_CLOSED. Waits in short polls so
 * that cancelOperation can end a blocked read. */
static int in_read(player *p, void *buf, int n) {
	if (p->pb_off < p->pb_n) {
		int k = p->pb_n - p->pb_off;
		if (k > n) k = n;
		memcpy(buf, p->pb + p->pb_off, k);
		p->pb_off += k;
		return k;
	}
	if (p->data_left == 0) return 0;
	if (p->data_left > 0 && n > p->data_left) n = (int) p->data_left;
	for (;;) {
		if (p->cancelled) return ERROR_CLOSED;
		struct pollfd pfd = { p->fd, POLLIN, 0 };
		int r = poll(&pfd, 1, 100);
		if (r < 0 && errno != EINTR) return ERROR_IO;
		if (r <= 0) continue;
		r = (int) read(p->fd, buf, n);
		if (r < 0 && (errno == EINTR || errno == EAGAIN)) continue;
		if (r < 0) return ERROR_IO;
		p->bytes_read += r;
		if (p->data_left > 0) p->data_left -= r;
		return r;
	}
}

/* Reads exactly n bytes unless the input ends; returns the count or an error. */
static int in_read_full(player *p, void *buf, int n) {
	int got = 0;
	while (got < n) {
		int r = in_read(p, (char *) buf + got, n - got);
		if (r < 0) return r;
		if (r == 0) break;
		got += r;
	}
	return got;
}

static int tcp_connect(player *p, const char *host, const char *port) {
	struct addrinfo hints, *res, *ai;
	memset(&hints, 0, sizeof hints);
	hints.ai_socktype = SOCK_STREAM;
	if (getaddrinfo(host, port, &hints, &res) != 0) return ERROR_IO;
	int fd = -1;
	for (ai = res; ai && fd < 0; ai = ai->ai_next) {
		fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
		if (fd < 0) continue;
		fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) | O_NONBLOCK);
		if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0) break;
		if (errno == EINPROGRESS) {
			struct pollfd pfd = { fd, POLLOUT, 0 };
			int err = 0; socklen_t len = sizeof err;
			while (!p->cancelled && poll(&pfd, 1, 100) == 0) ;
			if (!p->cancelled && getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len) == 0 && err == 0) break;
		}
		close(fd);
		fd = -1;
	}
	freeaddrinfo(res);
	if (p->cancelled) { if (fd >= 0) close(fd); return ERROR_CLOSED; }
	return fd >= 0 ? fd : ERROR_IO;
}

/* Opens an http:// URL and reads the response head, following Location redirects. */
static int open_http(player *p, const char *url0) {
	char url[2048];
	snprintf(url, sizeof url, "%s", url0);
	for (int hop = 0; hop < 6; hop++) {
		if (strncasecmp(url, "http://", 7) != 0) return ERROR_UNSUPPORTED;
		char host[256], port[8] = "80";
		const char *h = url + 7, *path = strchr(h, '/');
		if (!path) path = "/";
		size_t hl = strcspn(h, "/");
		if (hl >= sizeof host) return ERROR_INVALID_ARG;
		memcpy(host, h, hl); host[hl] = 0;
		char *colon = strrchr(host, ':');
		if (colon && !strchr(colon, ']')) { snprintf(port, sizeof port, "%s", colon + 1); *colon = 0; }
		if (host[0] == '[') { memmove(host, host + 1, strlen(host)); host[strcspn(host, "]")] = 0; }

		int fd = tcp_connect(p, host, port);
		if (fd < 0) return fd;
		p->fd = fd;
		char req[2600];
		int n = snprintf(req, sizeof req, "GET %s HTTP/1.0\r\nHost: %s\r\nUser-Agent: aacx\r\nAccept: */*\r\n\r\n", path, host);
		if (send(fd, req, n, MSG_NOSIGNAL) != n) return ERROR_IO;

		char head[16384];
		int hn = 0;
		while (hn < (int) sizeof head - 1) {
			int r = in_read(p, head + hn, 1);
			if (r < 0) return r;
			if (r == 0) return ERROR_IO;
			hn++;
			if (hn >= 4 && memcmp(head + hn - 4, "\r\n\r\n", 4) == 0) break;
		}
		head[hn] = 0;
		const char *sp = strchr(head, ' ');
		int status = sp ? atoi(sp + 1) : 0;
		logf_("http %s -> %d", url, status);
		char *loc = NULL;
		for (char *line = strstr(head, "\r\n"); line; line = strstr(line + 2, "\r\n")) {
			if (strncasecmp(line + 2, "Location:", 9) == 0) loc = line + 11;
			if (strncasecmp(line + 2, "Content-Type:", 13) == 0)
				sscanf(line + 15, " %63[^;\r\n ]", p->ctype);
		}
		if (status >= 200 && status < 300) return 0;
		if (status < 300 || status >= 400 || !loc) return ERROR_IO;
		while (*loc == ' ') loc++;
		loc[strcspn(loc, "\r\n")] = 0;
		char next[2048];
		if (loc[0] == '/') snprintf(next, sizeof next, "http://%.*s%s", (int) hl, h, loc);
		else snprintf(next, sizeof next, "%s", loc);
		snprintf(url, sizeof url, "%s", next);
		close(p->fd);
		p->fd = -1;
		p->bytes_read = 0;
	}
	return ERROR_IO;
}

static unsigned rd32(const unsigned char *b) { return b[0] | b[1] << 8 | b[2] << 16 | (unsigned) b[3] << 24; }
static unsigned rd16(const unsigned char *b) { return b[0] | b[1] << 8; }

/* Parses a RIFF/WAVE head up to the data chunk; anything else is raw s16le stereo 48 kHz. */
static int parse_head(player *p) {
	unsigned char b[16];
	int n = in_read_full(p, b, 12);
	if (n < 0) return n;
	if (n < 12 || memcmp(b, "RIFF", 4) != 0 || memcmp(b + 8, "WAVE", 4) != 0) {
		/* An http body of another declared type (mp3, aac, ogg...) is not raw PCM. */
		if (p->ctype[0] && strcasecmp(p->ctype, "audio/L16") != 0 && strcasecmp(p->ctype, "application/octet-stream") != 0)
			return ERROR_UNSUPPORTED;
		memcpy(p->pb, b, n); p->pb_n = n; p->pb_off = 0;
		p->wav = 0; p->rate = 48000; p->channels = 2; p->align = 4;
		p->data_start = 0; p->data_len = -1;
		return 0;
	}
	long long off = 12;
	int have_fmt = 0;
	for (;;) {
		n = in_read_full(p, b, 8);
		if (n < 0) return n;
		if (n < 8) return ERROR_IO;
		unsigned size = rd32(b + 4);
		off += 8;
		if (memcmp(b, "data", 4) == 0) {
			if (!have_fmt) return ERROR_UNSUPPORTED;
			p->wav = 1;
			p->data_start = off;
			p->data_len = (size == 0 || size == 0xFFFFFFFFu) ? -1LL : (long long) size;
			p->data_left = p->data_len;
			return 0;
		}
		long long skip = size + (size & 1);
		off += skip;
		if (memcmp(b, "fmt ", 4) == 0 && size >= 16) {
			unsigned char f[16];
			if (in_read_full(p, f, 16) != 16) return ERROR_IO;
			skip -= 16;
			int tag = rd16(f), ch = rd16(f + 2), bits = rd16(f + 14);
			p->rate = (int) rd32(f + 4);
			p->channels = ch;
			p->align = ch * 2;
			if ((tag != 1 && tag != 0xFFFE) || bits != 16 || ch < 1 || ch > 2 || p->rate <= 0)
				return ERROR_UNSUPPORTED;
			have_fmt = 1;
		}
		char tmp[512];
		while (skip > 0) {
			n = in_read(p, tmp, skip > (long long) sizeof tmp ? (int) sizeof tmp : (int) skip);
			if (n < 0) return n;
			if (n == 0) return ERROR_IO;
			skip -= n;
		}
	}
}

static void close_input(player *p) {
	if (p->fd >= 0) close(p->fd);
	p->fd = -1;
	p->open = 0;
}

JNIEXPORT void JNICALL Java_kom_aacx_YPlayer_init(JNIEnv *env, jclass c) {
	logf_("init");
}

JNIEXPORT void JNICALL Java_kom_aacx_YPlayer_setLogOn(JNIEnv *env, jclass c, jint on) {
	log_on = on;
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_createInstance(JNIEnv *env, jclass c) {
	player *p = calloc(1, sizeof *p);
	if (!p) return ERROR_NO_MEMORY;
	p->fd = -1;
	p->std_rate = 48000;
	return put_inst(players, p);
}

JNIEXPORT void JNICALL Java_kom_aacx_YPlayer_destroyInstance(JNIEnv *env, jclass c, jint h) {
	player *p = take_inst(players, h);
	if (!p) return;
	close_input(p);
	free(p->raw);
	free(p->fb);
	free(p);
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_setStdRate(JNIEnv *env, jclass c, jint h, jint rate) {
	player *p = get_inst(players, h);
	if (!p || rate <= 0) return ERROR_INVALID_ARG;
	p->std_rate = rate;
	return 0;
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_setOption(JNIEnv *env, jclass c, jint h, jstring key, jstring val) {
	if (!get_inst(players, h)) return ERROR_INVALID_ARG;
	const char *k = key ? (*env)->GetStringUTFChars(env, key, NULL) : NULL;
	logf_("option %s ignored", k ? k : "(null)");
	if (k) (*env)->ReleaseStringUTFChars(env, key, k);
	return 0;
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_openUrl(JNIEnv *env, jclass c, jint h, jstring jurl) {
	player *p = get_inst(players, h);
	if (!p || !jurl) return ERROR_INVALID_ARG;
	close_input(p);
	p->eof = p->wav = p->seekable = 0;
	p->pb_n = p->pb_off = p->raw_n = p->fn = 0;
	p->acc = p->bytes_read = p->frames_out = 0;
	p->rate = p->channels = 0;
	p->ctype[0] = 0;
	p->data_len = p->data_left = -1;

	const char *url = (*env)->GetStringUTFChars(env, jurl, NULL);
	int ret = 0;
	logf_("open %s", url);
	if (strncmp(url, "pipe:", 5) == 0) {
		p->fd = atoi(url + 5);
	} else if (strncasecmp(url, "http://", 7) == 0) {
		ret = open_http(p, url);
	} else if (strstr(url, "://") && strncmp(url, "file:", 5) != 0) {
		ret = ERROR_UNSUPPORTED;
	} else {
		p->fd = open(file_path(url), O_RDONLY);
		if (p->fd < 0) ret = ERROR_IO;
	}
	(*env)->ReleaseStringUTFChars(env, jurl, url);
	if (ret == 0) {
		struct stat st;
		p->seekable = fstat(p->fd, &st) == 0 && S_ISREG(st.st_mode);
		ret = parse_head(p);
		if (ret == 0 && p->seekable) {
			long long avail = st.st_size - p->data_start;
			if (p->data_len < 0 || p->data_len > avail) p->data_len = avail;
		}
	}
	if (ret != 0) { close_input(p); return ret; }
	p->open = 1;
	return 0;
}

JNIEXPORT void JNICALL Java_kom_aacx_YPlayer_closeUrl(JNIEnv *env, jclass c, jint h) {
	player *p = get_inst(players, h);
	if (p) close_input(p);
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_cancelOperation(JNIEnv *env, jclass c, jint h) {
	pthread_mutex_lock(&lock);
	player *p = get_inst(players, h);
	if (p) p->cancelled = 1;
	pthread_mutex_unlock(&lock);
	return p ? 0 : ERROR_INVALID_ARG;
}

/* Makes up to max output frames from the buffered input frames (linear interpolation). */
static int produce(player *p, short *out, int max) {
	long long step = p->rate, den = p->std_rate;
	int got = 0;
	while (got < max) {
		long long idx = p->acc / den, frac = p->acc % den;
		if (idx >= p->fn || (frac != 0 && idx + 1 >= p->fn)) break;
		for (int ch = 0; ch < 2; ch++) {
			long long a = p->fb[idx * 2 + ch];
			long long b = frac ? p->fb[(idx + 1) * 2 + ch] : 0;
			out[got * 2 + ch] = (short) ((a * (den - frac) + b * frac) / den);
		}
		got++;
		p->acc += step;
	}
	long long drop = p->acc / den;
	if (drop > p->fn) drop = p->fn;
	memmove(p->fb, p->fb + drop * 2, (p->fn - drop) * 4);
	p->fn -= (int) drop;
	p->acc -= drop * den;
	return got;
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_getRawData(JNIEnv *env, jclass c, jint h, jbyteArray buff) {
	player *p = get_inst(players, h);
	if (!p || !buff) return ERROR_INVALID_ARG;
	if (p->cancelled) return ERROR_CLOSED;
	if (!p->open) return ERROR_IO;
	int max = (*env)->GetArrayLength(env, buff) / 4;
	if (max <= 0) return ERROR_INVALID_ARG;
	short *out = malloc((size_t) max * 4);
	if (!out) return ERROR_NO_MEMORY;
	int want = (int) ((long long) max * p->rate / p->std_rate) + 2;
	if (p->fb_cap < want + 2) {
		short *fb = realloc(p->fb, (size_t) (want + 2) * 4);
		if (fb) p->fb = fb;
		unsigned char *raw = fb ? realloc(p->raw, (size_t) (want + 2) * 4) : NULL;
		if (raw) p->raw = raw;
		if (!raw) { free(out); return ERROR_NO_MEMORY; }
		p->fb_cap = want + 2;
	}
	int got;
	for (;;) {
		got = produce(p, out, max);
		if (got > 0) break;
		if (p->eof) { got = ERROR_IO; break; }
		int room = p->fb_cap - p->fn;
		int r = in_read(p, p->raw + p->raw_n, room * p->align - p->raw_n);
		if (r == ERROR_CLOSED) { got = r; break; }
		if (r <= 0) { p->eof = 1; continue; }
		p->raw_n += r;
		int frames = p->raw_n / p->align;
		for (int i = 0; i < frames; i++) {
			const unsigned char *s = p->raw + i * p->align;
			short l = (short) rd16(s), r2 = p->channels == 2 ? (short) rd16(s + 2) : l;
			p->fb[(p->fn + i) * 2] = l;
			p->fb[(p->fn + i) * 2 + 1] = r2;
		}
		p->fn += frames;
		p->raw_n -= frames * p->align;
		memmove(p->raw, p->raw + frames * p->align, p->raw_n);
	}
	if (got > 0) {
		(*env)->SetByteArrayRegion(env, buff, 0, got * 4, (jbyte *) out);
		p->frames_out += got;
	}
	free(out);
	return got;
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_seekFilePosMilis(JNIEnv *env, jclass c, jint h, jlong ms) {
	player *p = get_inst(players, h);
	if (!p || !p->open) return ERROR_INVALID_ARG;
	if (!p->seekable) return ERROR_UNSUPPORTED;
	long long off = ms * p->rate / 1000 * p->align;
	if (off < 0) off = 0;
	if (off > p->data_len) off = p->data_len;
	if (lseek(p->fd, p->data_start + off, SEEK_SET) < 0) return ERROR_IO;
	p->pb_n = p->pb_off = p->raw_n = p->fn = 0;
	p->acc = 0;
	p->eof = 0;
	p->data_left = p->wav ? p->data_len - off : -1;
	return 0;
}

static long long duration_ms(player *p) {
	if (!p || !p->open || p->data_len < 0) return -1;
	return p->data_len * 1000 / ((long long) p->rate * p->align);
}

JNIEXPORT jlong JNICALL Java_kom_aacx_YPlayer_getDurationMilis(JNIEnv *env, jclass c, jint h) {
	return duration_ms(get_inst(players, h));
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_getDuration(JNIEnv *env, jclass c, jint h) {
	long long ms = duration_ms(get_inst(players, h));
	return ms < 0 ? 0 : (jint) (ms / 1000);
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_getRawRate(JNIEnv *env, jclass c, jint h) {
	player *p = get_inst(players, h);
	return p ? p->rate : ERROR_INVALID_ARG;
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_getChannels(JNIEnv *env, jclass c, jint h) {
	player *p = get_inst(players, h);
	return p ? p->channels : ERROR_INVALID_ARG;
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_getBitRate(JNIEnv *env, jclass c, jint h) {
	player *p = get_inst(players, h);
	return p ? (jint) ((long long) p->rate * p->align * 8 / 1000) : ERROR_INVALID_ARG;
}

JNIEXPORT jstring JNICALL Java_kom_aacx_YPlayer_getCodecName(JNIEnv *env, jclass c, jint h) {
	player *p = get_inst(players, h);
	return p && p->open ? (*env)->NewStringUTF(env, "pcm_s16le") : NULL;
}

JNIEXPORT jstring JNICALL Java_kom_aacx_YPlayer_getFormatName(JNIEnv *env, jclass c, jint h) {
	player *p = get_inst(players, h);
	return p && p->open ? (*env)->NewStringUTF(env, p->wav ? "wav" : "s16le") : NULL;
}

JNIEXPORT jlong JNICALL Java_kom_aacx_YPlayer_getBytesRead(JNIEnv *env, jclass c, jint h) {
	player *p = get_inst(players, h);
	return p ? p->bytes_read : 0;
}

JNIEXPORT jlong JNICALL Java_kom_aacx_YPlayer_getSamplesRead(JNIEnv *env, jclass c, jint h) {
	player *p = get_inst(players, h);
	return p ? p->frames_out : 0;
}

/* ---------------- fil: volume filter on S16LE stereo frames ---------------- */

typedef struct {
	double volume;
	int fixed;
	short *pend; int pn, cap;
} filter;

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_filCreateInst(JNIEnv *env, jclass c) {
	filter *f = calloc(1, sizeof *f);
	if (!f) return ERROR_NO_MEMORY;
	f->volume = 1;
	return put_inst(filters, f);
}

JNIEXPORT void JNICALL Java_kom_aacx_YPlayer_filDestroyInst(JNIEnv *env, jclass c, jint h) {
	filter *f = take_inst(filters, h);
	if (!f) return;
	free(f->pend);
	free(f);
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_filStart(JNIEnv *env, jclass c, jint h, jstring jargs) {
	filter *f = get_inst(filters, h);
	if (!f) return ERROR_INVALID_ARG;
	f->volume = 1;
	f->fixed = 0;
	if (!jargs) return 0;
	const char *a = (*env)->GetStringUTFChars(env, jargs, NULL);
	const char *v = strstr(a, "volume=");
	if (v) f->volume = atof(v + 7);
	f->fixed = strstr(a, "precision=fixed") != NULL;
	logf_("filter %s", a);
	(*env)->ReleaseStringUTFChars(env, jargs, a);
	return 0;
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_filStop(JNIEnv *env, jclass c, jint h) {
	filter *f = get_inst(filters, h);
	if (!f) return ERROR_INVALID_ARG;
	f->pn = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_filWrite(JNIEnv *env, jclass c, jint h, jbyteArray buff, jint frames) {
	filter *f = get_inst(filters, h);
	if (!f || !buff || frames < 0) return ERROR_INVALID_ARG;
	int len = (*env)->GetArrayLength(env, buff) / 4;
	if (frames > len) frames = len;
	if (f->pn + frames > f->cap) {
		short *np = realloc(f->pend, (size_t) (f->pn + frames) * 4);
		if (!np) return ERROR_NO_MEMORY;
		f->pend = np;
		f->cap = f->pn + frames;
	}
	short *s = f->pend + f->pn * 2;
	(*env)->GetByteArrayRegion(env, buff, 0, frames * 4, (jbyte *) s);
	int q = (int) (f->volume * 256 + 0.5);
	for (int i = 0; i < frames * 2; i++) {
		long v = f->fixed ? ((long) s[i] * q) >> 8 : (long) (s[i] * f->volume + (s[i] < 0 ? -0.5 : 0.5));
		s[i] = (short) (v > 32767 ? 32767 : v < -32768 ? -32768 : v);
	}
	f->pn += frames;
	return frames;
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_filRead(JNIEnv *env, jclass c, jint h, jbyteArray buff, jint size) {
	filter *f = get_inst(filters, h);
	if (!f || !buff) return ERROR_INVALID_ARG;
	int n = size / 4, len = (*env)->GetArrayLength(env, buff) / 4;
	if (n > len) n = len;
	if (n > f->pn) n = f->pn;
	if (n <= 0) return 0;
	(*env)->SetByteArrayRegion(env, buff, 0, n * 4, (jbyte *) f->pend);
	memmove(f->pend, f->pend + n * 2, (size_t) (f->pn - n) * 4);
	f->pn -= n;
	return n;
}

/* ---------------- rec: WAV writer ---------------- */

typedef struct {
	int fd, rate, own;	/* own: fd opened here; a pipe:N descriptor stays its caller's to close */
	long long data_bytes;
} recorder;

static void put32(unsigned char *b, unsigned v) { b[0] = v; b[1] = v >> 8; b[2] = v >> 16; b[3] = v >> 24; }
static void put16(unsigned char *b, unsigned v) { b[0] = v; b[1] = v >> 8; }

static int write_all(int fd, const void *buf, size_t n) {
	const char *s = buf;
	while (n > 0) {
		ssize_t w = write(fd, s, n);
		if (w < 0 && errno == EINTR) continue;
		if (w <= 0) return ERROR_IO;
		s += w;
		n -= w;
	}
	return 0;
}

/* Sizes 0xFFFFFFFF stand until recStop patches them, so an unpatched file still reads to its end. */
static void wav_head(unsigned char *b, int rate, unsigned data) {
	memcpy(b, "RIFF", 4); put32(b + 4, data == 0xFFFFFFFFu ? data : data + 36);
	memcpy(b + 8, "WAVEfmt ", 8); put32(b + 16, 16);
	put16(b + 20, 1); put16(b + 22, 2); put32(b + 24, rate); put32(b + 28, rate * 4);
	put16(b + 32, 4); put16(b + 34, 16);
	memcpy(b + 36, "data", 4); put32(b + 40, data);
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_recCreateInst(JNIEnv *env, jclass c) {
	recorder *r = calloc(1, sizeof *r);
	if (!r) return ERROR_NO_MEMORY;
	r->fd = -1;
	return put_inst(recorders, r);
}

static void rec_close(recorder *r) {
	if (r->fd < 0) return;
	if (lseek(r->fd, 0, SEEK_SET) == 0) {
		unsigned char b[44];
		unsigned data = r->data_bytes > 0xFFFFFFF0LL ? 0xFFFFFFFFu : (unsigned) r->data_bytes;
		wav_head(b, r->rate, data);
		write_all(r->fd, b, sizeof b);
	}
	if (r->own) close(r->fd);
	r->fd = -1;
}

JNIEXPORT void JNICALL Java_kom_aacx_YPlayer_recDestroyInst(JNIEnv *env, jclass c, jint h) {
	recorder *r = take_inst(recorders, h);
	if (!r) return;
	rec_close(r);
	free(r);
}

/* Called as recStart(h, path, kbps, format, 3, 48000, 48000); the input rate (sixth argument)
 * goes into the header. Format and bit rate are ignored: the output is WAV. */
JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_recStart(JNIEnv *env, jclass c, jint h, jstring jname,
		jint kbps, jint fmt, jint quality, jint in_rate, jint out_rate) {
	recorder *r = get_inst(recorders, h);
	if (!r || !jname) return ERROR_INVALID_ARG;
	rec_close(r);
	const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
	r->own = strncmp(name, "pipe:", 5) != 0;
	if (!r->own) {
		r->fd = atoi(name + 5);
	} else {
		r->fd = open(file_path(name), O_WRONLY | O_CREAT | O_TRUNC, 0644);
	}
	logf_("rec %s fmt=%c kbps=%d -> wav", name, fmt, kbps);
	(*env)->ReleaseStringUTFChars(env, jname, name);
	if (r->fd < 0) return ERROR_IO;
	r->rate = in_rate > 0 ? in_rate : 48000;
	r->data_bytes = 0;
	unsigned char b[44];
	wav_head(b, r->rate, 0xFFFFFFFFu);
	if (write_all(r->fd, b, sizeof b) < 0) { if (r->own) close(r->fd); r->fd = -1; return ERROR_IO; }
	return 0;
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_recSave(JNIEnv *env, jclass c, jint h, jbyteArray buff, jint frames) {
	recorder *r = get_inst(recorders, h);
	if (!r || !buff || frames < 0) return ERROR_INVALID_ARG;
	if (r->fd < 0) return ERROR_IO;
	int len = (*env)->GetArrayLength(env, buff) / 4;
	if (frames > len) frames = len;
	jbyte *b = (*env)->GetByteArrayElements(env, buff, NULL);
	int ret = write_all(r->fd, b, (size_t) frames * 4);
	(*env)->ReleaseByteArrayElements(env, buff, b, JNI_ABORT);
	if (ret < 0) return ret;
	r->data_bytes += (long long) frames * 4;
	return frames;
}

JNIEXPORT jint JNICALL Java_kom_aacx_YPlayer_recStop(JNIEnv *env, jclass c, jint h) {
	recorder *r = get_inst(recorders, h);
	if (!r) return ERROR_INVALID_ARG;
	rec_close(r);
	return 0;
}
