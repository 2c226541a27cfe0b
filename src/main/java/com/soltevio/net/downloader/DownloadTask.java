package com.soltevio.net.downloader;

public class DownloadTask {

    private int chunkSize;
    private String chunkMd5s;
    private Hasher hasher;
    private String[] chunks;

    public DownloadTask(int chunkSize, String chunkMd5s, Hasher hasher) {
        this.chunkSize = chunkSize;
        this.chunkMd5s = chunkMd5s;
        this.hasher = hasher;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public String[] getChunks() {
        if (chunks != null) {
            return chunks;
        }

        // A null or empty checksum string returns null and nothing is cached, so a later call checks again.
        if (chunkMd5s == null || "".equals(chunkMd5s)) {
            return null;
        }

        // Cuts the checksums into 16-character pieces and drops any remainder. A 40-character string
        // gives 2 chunks and loses the last 8 characters; a string under 16 characters gives an empty
        // array.
        chunks = new String[chunkMd5s.length() / 16];
        for (int i = 0; i < chunkMd5s.length() / 16; i++) {
            chunks[i] = chunkMd5s.substring(16 * i, 16 * (i + 1));
        }

        return chunks;
    }

    public Hasher getHasher() {
        return hasher;
    }

    public static class DownloadTaskBuilder {
        private int chunkSize;
        private String chunkMd5s;
        private Hasher hasher;

        public DownloadTaskBuilder(int chunkSize) {
            this.chunkSize = chunkSize;
            // Every builder uses Md5Digest; there is no setter for another hasher.
            this.hasher = new Md5Digest();
        }

        public DownloadTaskBuilder setChunkMd5s(String chunkMd5s) {
            this.chunkMd5s = chunkMd5s;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(chunkSize, chunkMd5s, hasher);
        }
    }
}
