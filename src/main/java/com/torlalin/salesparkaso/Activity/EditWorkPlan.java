package com.torlalin.salesparkaso.Activity; public class EditWorkPlan extends androidx.appcompat.app.AppCompatActivity {}
