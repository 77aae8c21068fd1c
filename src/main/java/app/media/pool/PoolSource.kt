package app.media.pool

interface PoolSource {
    interface Entry
}
