/*
 * Contract for extracting a zip archive at one path into a target directory, returning an Int
 * result.
 */
package app.zip

interface ZipExtractor {
    /**
     * 解压特定zip文件到特定目录
     */
    fun unzip(zipPath: String, unZipPath: String): Int
}
