package uk.co.nordedor.akj14.client

// Renders one row of the world: each cell shows its first object's char, or a space if empty.
object WorldRowsText: (List<List<WorldObject>>) -> CharSequence {
    /**
     * Each cell uses only its first object, so list order decides which char shows on top.
     */
    override fun invoke(row: List<List<WorldObject>>): CharSequence =
        row.map { cell ->
            cell
                .firstOrNull()
                ?.displayChar
                ?.toString() ?: " "
        }
            .joinToString("")
}
