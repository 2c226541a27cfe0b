package com.soltevio.net.downloader;

public class DownloadTask {

    private int taskId;
    private String url;
    private Hasher hasher;
    private String[] chunks;

    public DownloadTask(int taskId, String url, Hasher hasher) {
        this.taskId = taskId;
        this.url = url;
        this.hasher = hasher;
    }

    public int getTaskId() {
        return taskId;
    }

    public String[] getChunks() {
        if (chunks != null) {
            return chunks;
        }

        // A null or empty url returns null and nothing is cached, so a later call checks again.
        if (url == null || "".equals(url)) {
            return null;
        }

        // Cuts the url into 16-character pieces and drops any remainder. A 40-character url gives
        // 2 chunks and loses the last 8 characters; a url under 16 characters gives an empty
        // array.
        chunks = new String[url.length() / 16];
        for (int i = 0; i < url.length() / 16; i++) {
            chunks[i] = url.substring(16 * i, 16 * (i + 1));
        }

        return chunks;
    }

    public Hasher getHasher() {
        return hasher;
    }

    public static class DownloadTaskBuilder {
        private int taskId;
        private String url;
        private Hasher hasher;

        public DownloadTaskBuilder(int taskId) {
            this.taskId = taskId;
            // Every builder uses Md5Digest; there is no setter for another hasher.
            this.hasher = new Md5Digest();
        }

        public DownloadTaskBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(taskId, url, hasher);
        }
    }
}
